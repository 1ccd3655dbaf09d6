/*
 * Passes each touch on the auto shutdown seek bar to the activity's message controller. It posts
 * code 327681 with arg1 9 and the progress step as the object.
 */
package com.telrizo.controlmoduel.model.q5Controller;

import android.util.Log;

import com.telrizo.controlmoduel.model.q5Controller.view.Q5AutoShutDownSeekBar;

class AutoShutDownTouchListener implements Q5AutoShutDownSeekBar.AutoShutDownResponseListener {
    final Q5CommActivity activity;

    AutoShutDownTouchListener(Q5CommActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchResponse(int progress) {
        Log.i("Q5CommActivity", "onTouchResponse: progress = " + progress);
        activity.msgController.postMessage(327681, 9, -1, progress);
    }
}
