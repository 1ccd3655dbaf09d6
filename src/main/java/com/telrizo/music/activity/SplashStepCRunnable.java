/*
 * Runnable that calls goHome on the splash activity, exactly as SplashStepCAltRunnable does.
 */
package com.telrizo.music.activity;

class SplashStepCRunnable implements Runnable {
    private final SplashActivity activity;

    SplashStepCRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goHome();
    }
}
