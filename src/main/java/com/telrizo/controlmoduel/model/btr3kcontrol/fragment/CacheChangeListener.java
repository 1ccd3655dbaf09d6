/*
 * Shows the cache slider's value as a whole number when the listener's int argument is 2; other
 * values leave the text unchanged.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.fragment;

import android.view.View;

import com.telrizo.controlmoduel.model.btr5control.view.Btr5CacheSlider;

class CacheChangeListener implements Btr5CacheSlider.OnProgressChangeListener {

    final Btr3kStateFragment fragment;


    CacheChangeListener(Btr3kStateFragment btr3kStateFragment) {
        this.fragment = btr3kStateFragment;
    }

    @Override
    public void onProgressChanged(View view, int i, float f) {
        if (i == 2) {
            // The float is scaled by ten and the cast cuts off the fraction. For example, f = 1.57
            // gives 15.7 and the text 15.
            fragment.tv_cache_value.setText(String.valueOf((int) (f * 10)));
        }
    }
}
