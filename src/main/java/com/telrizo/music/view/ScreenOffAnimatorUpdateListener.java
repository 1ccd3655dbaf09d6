/*
 * Fades the ScreenOffLayout background as slideView moves. Alpha is (max − translationX) / max ×
 * 200, e.g. 200 at translation 0, 100 at half of maxTranslation and 0 at maxTranslation.
 */
package com.telrizo.music.view;

import android.animation.ValueAnimator;

 class ScreenOffAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final ScreenOffLayout screenOffLayout;

    ScreenOffAnimatorUpdateListener(ScreenOffLayout layout) {
        screenOffLayout =layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (screenOffLayout.getBackground() != null)
            screenOffLayout.getBackground().setAlpha((int) ((screenOffLayout.maxTranslation - screenOffLayout.slideView.getTranslationX()) / screenOffLayout.maxTranslation * 200));
    }
}
