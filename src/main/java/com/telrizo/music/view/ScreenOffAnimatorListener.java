/*
 * When the ScreenOffLayout animation ends, posts message 2097154 to that layout's handler, so the
 * follow-up work runs on the handler's thread.
 */
package com.telrizo.music.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

 class ScreenOffAnimatorListener extends AnimatorListenerAdapter{
    final ScreenOffLayout  screenOffLayout;

   ScreenOffAnimatorListener(ScreenOffLayout layout) {
        screenOffLayout =layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screenOffLayout.handler.obtainMessage(2097154).sendToTarget();
        super.onAnimationEnd(animation);
    }
}
