package com.telrizo.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear layout with predictive item animations turned off.
 */
public class RecycleViewLinearLayoutManager extends LinearLayoutManager {
    public RecycleViewLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
