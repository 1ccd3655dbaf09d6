package com.telrizo.music.service;

import android.media.AudioManager;

class VolumeFadeRunnable implements Runnable {
    final MediaPlayerService service;

    VolumeFadeRunnable(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Ten steps 10 ms apart, about 100 ms in all. The first five lower the volume and the last
        // five raise it.
        int MAX_TIMES = 10;
        int originStreamVolume = service.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        for (int i = 0; i < MAX_TIMES; i ++) {
            if (i < MAX_TIMES / 2) {
                // This check uses the volume read before the loop. The raising steps in the else
                // branch stop once the volume is back at that level.
                if (originStreamVolume > 2){
                    service.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 8);
                }
            } else if (service.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < originStreamVolume) {
                service.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 8);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
