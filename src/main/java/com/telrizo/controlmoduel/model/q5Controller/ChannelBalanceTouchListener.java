/*
 * Forwards each balance seek bar response to the activity's message controller as code 327681 with
 * arg1 8, passing the progress value as the object.
 */
package com.telrizo.controlmoduel.model.q5Controller;

import android.util.Log;

import com.telrizo.controlmoduel.model.q5Controller.view.Q5ChannelBalanceSeekBar;

class ChannelBalanceTouchListener implements Q5ChannelBalanceSeekBar.ChannelBalanceResponseListener {
    final  Q5CommActivity activity;

    ChannelBalanceTouchListener( Q5CommActivity activity) {
        this.activity = activity;
    }

    @Override
    public void response(int progress){
        Log.i("Q5CommActivity", "response: progree = "+progress);
        activity.msgController.postMessage(327681, 8, -1, progress);
    }
}
