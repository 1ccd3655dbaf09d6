package com.telrizo.controlmoduel.model.q5Controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Channel balance bar with 21 levels: 0 is fully left, 10 the centre and 20 fully right, the
 * levels SendCommandBuilder turns into the balance command. The listener hears the level when the
 * finger is lifted.
 */
public class Q5ChannelBalanceSeekBar extends SeekBar {
    private ChannelBalanceResponseListener responseListener;

    public interface ChannelBalanceResponseListener {
        void response(int progress);
    }

    public Q5ChannelBalanceSeekBar(Context context) {
        this(context, null);
    }

    public Q5ChannelBalanceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public Q5ChannelBalanceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(20);
    }

    public void setResponseTouch(ChannelBalanceResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && responseListener != null) {
            responseListener.response(getProgress());
        }
        return handled;
    }
}
