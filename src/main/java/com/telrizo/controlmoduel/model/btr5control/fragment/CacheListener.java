/*
 * Shows the cache slider value as a whole number, but only when the slider reports state 2.
 */
package com.telrizo.controlmoduel.model.btr5control.fragment;

import android.view.View;

import com.telrizo.controlmoduel.model.btr5control.view.Btr5CacheSlider;

class CacheListener implements Btr5CacheSlider.OnProgressChangeListener{
    final Btr5StateFragment fragment;

    CacheListener(Btr5StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(View view, int state, float progress) {
        if(state == 2) {
            // progress is multiplied by 10 and truncated, so 0.37 shows "3" and 1.0 shows "10".
            this.fragment.tv_cache_value.setText(String.valueOf((int)(progress * 10.0F)));
        }
    }
}
