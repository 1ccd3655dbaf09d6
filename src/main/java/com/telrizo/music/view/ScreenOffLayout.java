/*
 * Lets the user drag slideView to the right across this layout. onInterceptTouchEvent claims a
 * mostly horizontal rightward drag, onTouchEvent shifts the view and fades the background, and on
 * release the view animates either out to the full width, with ScreenOffAnimatorListener attached,
 * or back to 0. slideView comes from onFinishInflate and maxTranslation from onSizeChanged; until
 * both exist, touches fall back to RelativeLayout.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.telrizo.music.R;

/**
 * Slide-to-unlock layout of the lock-screen player. A drag to the right moves slideView; released
 * past a third of the width it slides out and message 2097154 goes to handler, otherwise it slides
 * back.
 */
public class ScreenOffLayout extends RelativeLayout {
    Handler handler;
    View slideView;
    float maxTranslation;
    private float downX;
    private float downY;
    private int touchSlop;

    public ScreenOffLayout(Context context) {
        this(context, null);
    }

    public ScreenOffLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        slideView = findViewById(R.id.rl_slide);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The full width is both the slide-out target and the scale of the fade. Alpha 200 here
        // matches what the fade gives at translation 0.
        maxTranslation = w;
        if (getBackground() != null) {
            getBackground().setAlpha(200);
        }
    }

    /**
     * Takes the gesture only for a horizontal drag, so taps still reach the buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move is claimed only when it goes right by more than the touch slop and by
                // more than its vertical travel. downX stays as the origin, since no DOWN reaches
                // onTouchEvent after an intercept.
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideView == null || maxTranslation <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Leftward drags clamp at 0. The fade scales 200 down linearly: with a 1080 px
                // width and a 540 px drag, alpha is 540 / 1080 * 200 = 100.
                slideView.setTranslationX(Math.max(0, event.getX() - downX));
                if (getBackground() != null) {
                    getBackground().setAlpha((int) ((maxTranslation - slideView.getTranslationX()) / maxTranslation * 200));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A third of the width decides: at 1080 px, 400 px unlocks and 300 px slides back.
                boolean unlock = slideView.getTranslationX() > maxTranslation / 3;
                // The view's animator is reused, so passing null clears a listener left over from
                // an earlier unlock.
                slideView.animate().translationX(unlock ? maxTranslation : 0).setDuration(200)
                        .setUpdateListener(new ScreenOffAnimatorUpdateListener(this))
                        .setListener(unlock ? new ScreenOffAnimatorListener(this) : null)
                        .start();
                return true;
            default:
                return true;
        }
    }

}
