/*
 * Service-connection callback for PersonBaseActivity: when the music service connects, it asks the
 * activity to redraw its bitmap, but only if the activity's mediaPlayerManager is already set, and
 * a disconnect is ignored.
 */
package com.telrizo.music.personalizedDesign.ui;

import android.content.ComponentName;
import android.os.IBinder;

import com.telrizo.music.service.MusicServiceClient;

class PersonBaseServiceListener implements MusicServiceClient.ServiceConnectionListener {
    final PersonBaseActivity activity;

    PersonBaseServiceListener(PersonBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (activity.mediaPlayerManager != null) {
            activity.updateBitmap();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
