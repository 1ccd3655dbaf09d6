/*
 * Animates the StickyLinearLayout header height off the UI thread, posting one height per step to
 * the view every 10 ms.
 */
package com.telrizo.music.view;

class StickyLinearAnimThread extends Thread {
    final StickyLinearLayout layout;
    final int steps;
    final int targetHeight;
    final int startHeight;
    final float heightStep;
    final boolean restoreOrigin;

    StickyLinearAnimThread(StickyLinearLayout layout,String name,int steps,int targetHeight,int startHeight,float heightStep,boolean restoreOrigin) {
       super(name);
        this.layout = layout;
        this.steps = steps;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
        this.heightStep = heightStep;
        this.restoreOrigin = restoreOrigin;
    }

    @Override
    public void run() {
        // Heights run startHeight + heightStep × i, truncated to int, and the last step is forced
        // to targetHeight so truncation cannot leave it short. Example: start 100, step 25, 4
        // steps, target 200 gives 100, 125, 150, 200. Zero steps posts nothing.
        for (int i = 0; i < steps; i++) {
            int id_height = i == steps - 1 ? targetHeight : (int) (startHeight + heightStep * i);
            layout.post(new HeaderHeightRunnable(this,id_height));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With restoreOrigin, the target also becomes the layout's original header height once all
        // steps are posted.
        if (restoreOrigin)
            layout.setmOriginHeaderHeight(targetHeight);
    }
}
