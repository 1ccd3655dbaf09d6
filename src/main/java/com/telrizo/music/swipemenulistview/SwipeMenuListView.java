package com.telrizo.music.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view whose rows open swipe menus. The adapter given to setAdapter is wrapped so that each
 * row is a SwipeMenuLayout; the menus are built by the menu creators, and a tap on a menu item
 * goes to the OnMenuItemClickListener. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    OnMenuCreateListener firstMenuCreator;
    OnMenuCreateListener secondMenuCreator;
    OnMenuItemClickListener menuItemClickListener;
    SwipeMenuLayout currentItemLayout;

    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private int touchSlop;
    private int touchState;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuCallbackAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(OnMenuCreateListener menuCreator) {
        this.firstMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    /**
     * The row under a new touch is found here, since a row whose views take the touch hides the
     * rest of the gesture from onTouchEvent until the list intercepts it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                int position = pointToPosition((int) downX, (int) downY);
                View row = getChildAt(position - getFirstVisiblePosition());
                SwipeMenuLayout touched = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                // A touch on another row closes the open one, and the list keeps that gesture.
                if (currentItemLayout != null && currentItemLayout.isOpen() && currentItemLayout != touched) {
                    currentItemLayout.smoothCloseMenu();
                    currentItemLayout = null;
                    touchState = TOUCH_SCROLL;
                    return true;
                }
                currentItemLayout = touched;
                if (currentItemLayout != null) {
                    currentItemLayout.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchState == TOUCH_SCROLL) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_SWIPE || startSwipe(ev)) {
                    currentItemLayout.onSwipe(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = touchState;
                touchState = TOUCH_NONE;
                if (state == TOUCH_SWIPE) {
                    if (currentItemLayout != null && !currentItemLayout.onSwipe(ev)) {
                        currentItemLayout = null;
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A move wider than the touch slop and wider than high, on a row, turns the gesture into a
     * swipe: the list itself lets go of it (no scroll, no item click).
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (touchState == TOUCH_NONE && currentItemLayout != null && dx > touchSlop && dx > dy) {
            touchState = TOUCH_SWIPE;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (touchState == TOUCH_NONE && dy > touchSlop) {
            touchState = TOUCH_SCROLL;
        }
        return false;
    }

    /**
     * Click on an item of an open menu; index is the item's place across both menus of the row.
     * Returning true keeps the menu open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenuBuilder menu, int index);
    }
}
