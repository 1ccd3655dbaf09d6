/*
 * Runnable that leaves the splash screen for the home screen by calling goHome.
 */
package com.telrizo.music.activity;

class SplashStepCAltRunnable implements Runnable {
    private final SplashActivity activity;

    SplashStepCAltRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goHome();
    }
}
