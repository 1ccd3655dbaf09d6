/*
 * Runnable posted to the UI thread that sets the state fragment's device image to a drawable
 * resource id supplied by the model.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

class LogoImageTask implements Runnable {
    final Lc_bt2CallbackImpl owner;

    final int imageRes;
    LogoImageTask(Lc_bt2CallbackImpl owner, int imageRes) {
        this.owner = owner;
        this.imageRes = imageRes;
    }

    @Override
    public void run() {
        this.owner.fragment.iv_lc_bt2_bitmap.setImageResource(this.imageRes);
    }
}
