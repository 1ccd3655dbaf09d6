/*
 * Drives the layout's isFling flag from gesture callbacks: every touch-down clears it, and a fling
 * sets it when the horizontal travel exceeds the layout's minimum distance and the x velocity
 * stays below its maximum.
 */
package com.telrizo.music.swipemenulistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 侧滑手势监听器.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeMenuLayout layout;

    SwipeGestureListener(SwipeMenuLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        //手指触屏时，重置fling标记为false.
        this.layout.isFling = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        //滑动距离大于最小距离，且滑动速度小于最大速度时，标记fling为true.
        if (Math.abs(e1.getX() - e2.getX()) > this.layout.minFlingDistance
                && velocityX < layout.maxFlingVelocity) {
            this.layout.isFling = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
