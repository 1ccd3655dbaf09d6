/*
 * GridLayoutManager that passes its constructors through and turns off predictive item animations.
 */
package com.telrizo.controlmoduel.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RecycleViewGridLayoutManager extends GridLayoutManager {
    public RecycleViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RecycleViewGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public RecycleViewGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass, so item changes use only simple
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
