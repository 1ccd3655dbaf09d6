/*
 * Scrolls the StickyNavLayout vertically to each animated value. Values that are not Integer, such
 * as those of a float animator, are skipped.
 */
package com.telrizo.music.view;

import android.animation.ValueAnimator;

class StickyNavAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StickyNavLayout layout;

    StickyNavAnimatorUpdateListener(StickyNavLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedValue() instanceof Integer)
            layout.scrollTo(0, (Integer) animation.getAnimatedValue());

    }
}
