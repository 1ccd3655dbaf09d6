/*
 * A ScrollView that passes each constructor to its parent and inspects the touch action without
 * acting on it, so touch handling is that of ScrollView.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScollView extends ScrollView{

    public CustomScollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each listed case only breaks; every event, listed or not, reaches super.onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        return super.onTouchEvent(ev);
    }



}
