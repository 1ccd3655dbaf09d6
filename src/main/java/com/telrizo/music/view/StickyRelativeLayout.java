/*
 * Lets a vertical drag resize the header, the first child. The first size change records the
 * header's height as the upper bound, each move changes the height by the pointer's travel, and
 * release hands the current and target heights to StickyRelativeAnimThread. setHeaderHeight clamps
 * and applies every height and keeps headerHeight in step with it.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Relative layout with a drag-resizable header, its first child: a vertical drag changes the
 * header's height between 0 and its original height, and on release it snaps to the nearer end
 * in steps run by StickyRelativeAnimThread.
 */
public class StickyRelativeLayout extends RelativeLayout {
    private View headerView;
    private int originHeaderHeight;
    private int headerHeight;
    private int touchSlop;
    private int downY;
    private int lastY;

    public StickyRelativeLayout(Context context) {
        this(context, null);
    }

    public StickyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs once, so later resizes caused by the header's own height changes don't overwrite
        // the original height.
        if (headerView == null && getChildCount() > 0) {
            headerView = getChildAt(0);
            originHeaderHeight = headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = y;
            return false;
        }
        // A move is claimed only past the touch slop and only while its y exceeds the header's
        // current height. lastY still holds the touch-down y, so the first handled move resizes by
        // the whole distance from touch-down.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(y - downY) > touchSlop && y > headerHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A pointer moving down grows the header: height 100, lastY 300 and y 320 give 120
                // before clamping.
                setHeaderHeight(headerHeight + y - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with an original height of 200, 120 goes to 200 and 90
                // goes to 0. With duration 500, the helper makes (int)(0.5 * 30) + 1 = 16 steps of
                // (200 - 120) / 16 = 5 px.
                int endHeight = headerHeight > originHeaderHeight * 0.5 ? originHeaderHeight : 0;
                smoothSetHeaderHeight(headerHeight, endHeight, 500, false);
                break;
        }
        lastY = y;
        return true;
    }

    /**
     * Clamped to [0, original height].
     */
    public void setHeaderHeight(int height) {
        if (headerView == null || headerView.getLayoutParams() == null) {
            return;
        }
        height = Math.max(0, Math.min(height, originHeaderHeight));
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
        headerHeight = height;
    }

    /**
     * Changes only the clamp bound and the snap target; the header keeps its current height.
     */
    public void setmOriginHeaderHeight(int originHeaderHeight) {
        this.originHeaderHeight = originHeaderHeight;
    }

    /**
     * 30 steps per second plus one, one step every 10 ms.
     */
    public void smoothSetHeaderHeight(int startHeight, int endHeight, long duration, boolean restoreOrigin) {
        int steps = (int) (duration / 1000f * 30) + 1;
        float step = (float) (endHeight - startHeight) / steps;
        new StickyRelativeAnimThread(this, "Thread#smoothSetHeaderHeight", steps, endHeight, startHeight, step,
                restoreOrigin).start();
    }
}
