/*
 * Runnable that moves the splash screen on to the guide by calling goToGuide.
 */
package com.telrizo.music.activity;

class SplashStepBRunnable implements Runnable {
    private final SplashActivity activity;

    SplashStepBRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToGuide();
    }
}
