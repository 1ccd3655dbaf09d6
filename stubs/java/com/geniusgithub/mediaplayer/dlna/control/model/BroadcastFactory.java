package com.geniusgithub.mediaplayer.dlna.control.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.geniusgithub.mediaplayer.dlna.control.listener.EqFm1Listener;

/**
 * Stand-in for the DLNA control-point library's status broadcast receiver (not served by any
 * registry). It hands the server status that DlnaController broadcasts to the registered listener.
 */
public class BroadcastFactory {
    public static final String ACTION_STATUS = "com.geniusgithub.allshare.server_status";
    public static final String EXTRA_STATUS = "status";

    private final Context context;
    private EqFm1Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener != null) {
                listener.onStatusChange(intent.getIntExtra(EXTRA_STATUS, 0));
            }
        }
    };

    public BroadcastFactory(Context context) {
        this.context = context;
    }

    public void registerListener(EqFm1Listener listener) {
        if (this.listener == null) {
            context.registerReceiver(receiver, new IntentFilter(ACTION_STATUS));
        }
        this.listener = listener;
    }

    public void release() {
        if (listener != null) {
            context.unregisterReceiver(receiver);
            listener = null;
        }
    }
}
