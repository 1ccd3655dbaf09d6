/*
 * A ViewPager page transformer that shrinks pages as they move away from the centre, scaling both
 * axes by one minus the distance but never below 0.85.
 */
package com.telrizo.music.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyScaleTransformer implements ViewPager.PageTransformer {
    private static final float min_scale = 0.85f;
    @Override
    public void transformPage(View page, float position) {
        // Every branch below applies this same value. For example, position 0.1 gives 0.9,
        // position -0.5 gives max(0.85, 0.5) = 0.85, and any page one width or more away stays at
        // 0.85.
        float currentPositionOffset = Math.max(min_scale, 1 - Math.abs(position));

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(currentPositionOffset);
            page.setScaleY(currentPositionOffset);
        } else if (position < 0) { // [-1,0)
            page.setScaleX(currentPositionOffset);
            page.setScaleY(currentPositionOffset);
        } else if (position >= 0 && position < 1) {
            // [0,1)
            page.setScaleX(currentPositionOffset);
            page.setScaleY(currentPositionOffset);
        } else if (position >= 1) { // [1,+Infinity)
            // This page is way off-screen to the right.
            page.setScaleX(currentPositionOffset);
            page.setScaleY(currentPositionOffset);
        }
    }
}
