/*
 * Loads the fade-in and fade-out animation resources with AnimationUtils and returns them as alpha
 * animations.
 */
package app.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

import com.telrizo.music.R;

public class AnimationUtil {

    public static AlphaAnimation fadeOutAnimation(Context context) {
        // The cast requires the resource to inflate to an AlphaAnimation; any other animation type
        // throws ClassCastException.
        return (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.fade_out);

    }

    public static AlphaAnimation fadeInAnimation(Context context) {
        return (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }
}
