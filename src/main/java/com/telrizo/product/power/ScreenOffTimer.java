/*
 * Runs a countdown for its ScreenOffManager owner, which starts it at 10 seconds with a 1 second
 * interval; ticks do nothing, and on expiry it clears the owner's running flag and broadcasts an
 * intent carrying flag 27 to the media player service action.
 */
package com.telrizo.product.power;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;

import com.telrizo.music.FiiOApplication;

// countdown that asks the media player service to reset the audio when it finishes
 class ScreenOffTimer extends CountDownTimer {
    final ScreenOffManager owner;

    ScreenOffTimer(ScreenOffManager owner , long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Cleared first so the owner's startTimer can start a fresh countdown once this one has
        // ended.
        owner.running = false;
        final PowerManager powerManager = (PowerManager) FiiOApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        Log.i(ScreenOffManager.TAG, "onFinish: powerManager.isScreenOn() = " + powerManager.isScreenOn());
        Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
        intent.putExtra("flag", 27);
        FiiOApplication.getAppContext().sendBroadcast(intent);
        Log.i(ScreenOffManager.TAG, "onFinish: cause Screen off and play state is not playing , go to reset the audio for X series !!");
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
