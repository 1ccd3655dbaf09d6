/*
 * Listens to a cache slider and shows its value scaled by ten in the fragment's cache value text.
 */
package com.telrizo.controlmoduel.model.lc_bt2.fragment;

import android.view.View;

import com.telrizo.controlmoduel.model.btr5control.view.Btr5CacheSlider;

class CacheValueListener implements Btr5CacheSlider.OnProgressChangeListener {
    final Lc_bt2StateFragment fragment;

    CacheValueListener(Lc_bt2StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(View view, int id, float value) {
        // Only the slider reporting id 2 updates the text, and the cast to int truncates the
        // scaled value, so 1.57 becomes 15 and 0.09 becomes 0.
        if (id == 2) {
            this.fragment.tv_cache_value.setText(String.valueOf((int) (value * 10)));
        }
    }
}
