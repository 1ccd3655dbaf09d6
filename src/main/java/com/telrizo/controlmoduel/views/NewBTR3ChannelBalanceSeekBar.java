package com.telrizo.controlmoduel.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Left/right balance bar. Its values are signed offsets from -12 (fully left) to 12 (fully
 * right), the range of Btr3Utils.bytes; the centre is 0. The listener hears the offset when the
 * finger is lifted.
 */
public class NewBTR3ChannelBalanceSeekBar extends SeekBar {
    private static final int MAX_OFFSET = 12;
    private BalanceListener balanceListener;
    private boolean restoring;

    public interface BalanceListener {
        void response(int offset);
    }

    public NewBTR3ChannelBalanceSeekBar(Context context) {
        this(context, null);
    }

    public NewBTR3ChannelBalanceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public NewBTR3ChannelBalanceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(MAX_OFFSET * 2);
        setProgress(0);
    }

    public void setResponseTouch(BalanceListener listener) {
        this.balanceListener = listener;
    }

    /**
     * Takes a signed offset; the bar itself counts from 0 at the left end.
     */
    @Override
    public synchronized void setProgress(int offset) {
        super.setProgress(restoring ? offset : offset + MAX_OFFSET);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        restoring = true;
        try {
            super.onRestoreInstanceState(state);
        } finally {
            restoring = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && balanceListener != null) {
            balanceListener.response(getProgress() - MAX_OFFSET);
        }
        return handled;
    }
}
