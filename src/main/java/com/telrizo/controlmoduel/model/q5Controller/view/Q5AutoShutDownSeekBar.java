package com.telrizo.controlmoduel.model.q5Controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Auto shut-down bar with seven levels: 0 is off and 1 to 6 stand for 5 to 30 minutes, the levels
 * SendCommandBuilder turns into the timeout command. The listener hears the level when the finger
 * is lifted.
 */
public class Q5AutoShutDownSeekBar extends SeekBar {
    private AutoShutDownResponseListener responseListener;

    public interface AutoShutDownResponseListener {
        void onTouchResponse(int progress);
    }

    public Q5AutoShutDownSeekBar(Context context) {
        this(context, null);
    }

    public Q5AutoShutDownSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public Q5AutoShutDownSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(6);
    }

    public void setResponseOnTouch(AutoShutDownResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && responseListener != null) {
            responseListener.onTouchResponse(getProgress());
        }
        return handled;
    }
}
