/*
 * Event callback registered for LhdcService on behalf of the media service. Its onEvent has an
 * empty body, so every event id and bundle is ignored.
 */
package com.telrizo.music.service;

import android.os.Bundle;

import com.telrizo.lhdc.LhdcService;

class LhdcStateCallback implements LhdcService.EventCallback {

    final MediaPlayerService service;

    LhdcStateCallback(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void onEvent(int eventId, Bundle data) {
    }
}
