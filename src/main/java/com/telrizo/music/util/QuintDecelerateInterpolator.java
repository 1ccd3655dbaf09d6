/*
 * Eases animation progress by (t-1)^5+1, starting fast and slowing, e.g. 0.5 gives 0.96875.
 */
package com.telrizo.music.util;

import android.view.animation.Interpolator;

final class QuintDecelerateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input)
    {
        input -= 1.0f;
        return input * input * input * input * input + 1.0f;
    }
}
