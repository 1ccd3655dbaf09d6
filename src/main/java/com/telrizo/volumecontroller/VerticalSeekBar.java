/*
 * Turns a stock seek bar vertical. Measuring and size changes swap width and height for the
 * superclass, drawing rotates the canvas, and touches map vertical position to progress with the
 * top as max. With clicks disabled, a press is accepted only near the thumb.
 */
package com.telrizo.volumecontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekBar extends AppCompatSeekBar {
    private static final String TAG = "VerticalSeekBar";
    private boolean isEnableClick=true;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 turns the bar's axis upward, and shifting by minus the height brings it
        // back into bounds, so progress fills from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int mProgress;
        int seekDistance;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //这里解决，点击默认显示原页面音量的问题
                if (!isEnableClick) {
                    mProgress = getProgress();
                    //点击范围不在音量范围内or点击距离音量过远，禁止点击
                    seekDistance=(int)((float)(getMax()-mProgress)*getHeight()/getMax());
                    if (Math.abs(seekDistance-event.getY())>50) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The top edge maps to max; for example, max 15, height 300 and y 100 give 15 - 5
                // = 10.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_UP:
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
        }
        return true;
    }

    public void setEnableClick(boolean enableClick) {
        isEnableClick = enableClick;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Passes the current size through onSizeChanged so the superclass lays out again with
        // swapped dimensions after each change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}
