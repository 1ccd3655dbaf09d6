/*
 * Reacts to the player service binding for NavigationActivity. It keeps the binder and may pause
 * up to two seconds for Bluetooth detection. Then it either restores the screen for the song
 * already loaded or, with no song or in play state 2, rebuilds the pager and calls memoryPlay and
 * initBlinker.
 */
package com.telrizo.music.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.service.MediaPlayerService;

class NavigationServiceConnection implements com.telrizo.music.service.MusicServiceClient.ServiceConnectionListener {
    final NavigationActivity activity;

    NavigationServiceConnection(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.mMediaPlayerBinder = (MediaPlayerService.PlayerBinder) binder;
        if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // wait up to 2 seconds while Bluetooth detection is running
            if (activity.isBtDetecting) {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                // wait needs the monitor of the object it waits on, hence the lock on the adapter;
                // a notify on it ends the wait early, and an interrupt is logged and the code
                // carries on.
                synchronized (btAdapter) {
                    try {
                        BluetoothAdapter.getDefaultAdapter().wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (activity.mediaPlayerManager != null) {
            if (activity.mediaPlayerManager.getPlayState() != 2
                    && activity.mediaPlayerManager.getPlayingSong() != null) {
                activity.initViewPager();
                activity.changePlayAnim(activity.mediaPlayerManager.getPlayState());
                activity.notifyBackgroundChange(activity.mediaPlayerManager.getPlayingSong());
            } else if (activity.mediaPlayerManager != null) {
                activity.initViewPager();
                activity.memoryPlay();
                activity.initBlinker();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
