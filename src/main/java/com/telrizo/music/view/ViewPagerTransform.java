/*
 * A ViewPager that installs a DepthPageTransformer and a ViewPagerChildListener hierarchy listener
 * when it is constructed. The transformer shrinks and fades pages by their distance from the
 * centre. A page at position 0 is drawn at full size and opacity, and pages one or more widths
 * away sit at 75% scale and 50% alpha, blending linearly in between.
 */
package com.telrizo.music.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerTransform extends ViewPager {
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.5f;

    public ViewPagerTransform(Context context) {
        this(context, null);
    }

    public ViewPagerTransform(Context context, AttributeSet attrs) {
        super(context, attrs);
        // false keeps the normal drawing order of the pages.
        this.setPageTransformer(false, new DepthPageTransformer());
        setOnHierarchyChangeListener(new ViewPagerChildListener(this));
    }

    public class DepthPageTransformer implements PageTransformer {
        @Override
        @SuppressLint("NewApi")
        @TargetApi(11)
        public void transformPage(View page, float position) {
            if (position < -1) {
                // This page is way off-screen to the left.
                page.setScaleY(MIN_SCALE);
                page.setScaleX(MIN_SCALE);
                page.setAlpha(MIN_ALPHA);
            } else if (position <= 0) {
                // Example: position −0.5 gives scale 0.75 + 0.25 × 0.5 = 0.875 and alpha 0.5 + 0.5
                // × 0.5 = 0.75. The branch for positions up to 1 uses the same formula, so both
                // sides match.
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                float alpha = MIN_ALPHA + ((1 - MIN_ALPHA) * (1 - Math.abs(position)));
                page.setScaleY(scale);
                page.setScaleX(scale);
                page.setAlpha(alpha);
            } else if (position <= 1) {
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                float alpha = MIN_ALPHA + ((1 - MIN_ALPHA) * (1 - Math.abs(position)));
                page.setScaleY(scale);
                page.setScaleX(scale);
                page.setAlpha(alpha);

            } else {
                // This page is way off-screen to the right.
                page.setScaleY(MIN_SCALE);
                page.setScaleX(MIN_SCALE);
                page.setAlpha(MIN_ALPHA);
            }
        }
    }
}
