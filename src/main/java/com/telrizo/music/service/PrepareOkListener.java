/*
 * Forwards the native player's prepare result to the service's setClickable, so that value follows
 * whether preparation succeeded.
 */
package com.telrizo.music.service;

import com.example.root.checkappmusic.FiioMediaPlayer;

class PrepareOkListener implements FiioMediaPlayer.OnPrepareOkListener {
    final MediaPlayerService service;

    PrepareOkListener(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onPrepareOk(boolean isOk) {
        service.setClickable(isOk);
    }
}
