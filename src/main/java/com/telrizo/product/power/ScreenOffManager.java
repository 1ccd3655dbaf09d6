package com.telrizo.product.power;

import android.os.CountDownTimer;

public class ScreenOffManager {
     static final String TAG = "ScreenOffManager";

     private CountDownTimer timer;
     boolean running = false;

    public  void cancelTimer(){
        if(timer != null) {
            timer.cancel();
            timer = null;
            running = false;
        }
    }

    public  void restartTimer(){
        // Cancelling clears running first, else startTimer would return early.
        cancelTimer();
        startTimer();
    }

    // starts a 10 second countdown unless one is already running
    public  void startTimer(){
        // The timer clears it when the countdown finishes.
        if(running)
            return;
        timer = new ScreenOffTimer(this, 10*1000,1000);
        timer.start();
        running = true;
    }

}
