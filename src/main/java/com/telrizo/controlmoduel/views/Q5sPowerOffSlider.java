/*
 * Turns a finger's x on a bitmap track into a 0..1 progress. onSizeChanged sets the track to the
 * view width less half a thumb at each end, and moveTo maps a press or drag onto it and reports
 * state ACTION_MOVE. onDraw places the thumb and clips the fill at the same point.
 * setProgressValue only redraws and calls no listener, and setEnableScroll switches touch off and
 * on.
 */
package com.telrizo.controlmoduel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.controlmoduel.R;

/**
 * Horizontal slider drawn from the BluetoothSliderBar bitmaps, as Btr5CacheSlider. Progress is a
 * fraction from 0 to 1 of the track. The listener hears every move and the release (state 1,
 * MotionEvent.ACTION_UP) with the id of this view, so one listener can serve several sliders.
 */
public class Q5sPowerOffSlider extends View {
    /**
     * setProgressValueBySection places the thumb on one of ten equal sections.
     */
    private static final int SECTIONS = 10;

    private Bitmap background;
    /**
     * Fill image, drawn over the track only as far as the thumb's centre.
     */
    private Bitmap progressBitmap;
    /**
     * Thumb shown while not touched; its width also sets the track margin, and its height the
     * measured height.
     */
    private Bitmap thumbNormal;
    private Bitmap thumbPressed;

    private int offsetX;
    private int offsetY;
    private float margin;
    private float trackWidth;

    /**
     * True between a press and its release or cancel; it picks the pressed thumb and gates the
     * release callback.
     */
    private boolean touching;
    private boolean enableScroll = true;
    private float progress;

    private ProgressListener progressListener;

    public interface ProgressListener {
        void onPowerOffChange(int viewId, int state, float progress);
    }

    public Q5sPowerOffSlider(Context context) {
        this(context, null);
    }

    public Q5sPowerOffSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Q5sPowerOffSlider(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        // Missing attributes fall back to the same drawables as Btr5CacheSlider.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BluetoothSliderBar, defaultStyle, 0);
        background = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.BluetoothSliderBar_seek_bar_bg, R.drawable.icon_q5s_seek_bg));
        progressBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.BluetoothSliderBar_seek_bar, R.drawable.icon_q5s_seek_bar));
        thumbNormal = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.BluetoothSliderBar_thumb_n, R.drawable.btn_q5s_thumb_n));
        thumbPressed = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.BluetoothSliderBar_thumb_p, R.drawable.btn_q5s_thumb_p));
        a.recycle();
    }

    public void setOnProgressChange(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Values outside 0..1 are clamped.
     */
    public void setProgressValue(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public void setProgressValueBySection(int section) {
        // Section 3 gives 0.3 and section 10 the right end; sections above 10 or below 0 are
        // clamped by setProgressValue.
        setProgressValue(section / (float) SECTIONS);
    }

    /**
     * While disabled, touches are swallowed and the thumb stays where the device put it.
     */
    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
        if (!enableScroll) {
            // Dropping a drag in progress means its release is not reported, even if touch is
            // enabled again before it.
            touching = false;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the taller of track and thumb plus vertical padding; width takes what the
        // parent offers.
        int height = Math.max(background.getHeight(), thumbNormal.getHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track spans the view less the thumb, so the thumb never leaves the view.
        margin = thumbNormal.getWidth() / 2f;
        // With a 40 px thumb and a 400 px view, margin is 20 and the track 360; the floor of 1
        // keeps moveTo from dividing by zero when the view is no wider than the thumb.
        trackWidth = Math.max(1f, w - margin * 2);
        offsetX = 0;
        offsetY = (h - background.getHeight()) / 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!enableScroll) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the horizontal drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touching = true;
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // Reports the final progress once per gesture; a gesture that ends in
                // ACTION_CANCEL is not reported.
                if (touching && progressListener != null) {
                    progressListener.onPowerOffChange(getId(), MotionEvent.ACTION_UP, progress);
                }
                touching = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(float x) {
        // With margin 20 and track 360, x = 200 gives (200 - 0 - 20) / 360 = 0.5; x = 10 lies left
        // of the track and clamps to 0.
        setProgressValue((x - offsetX - margin) / trackWidth);
        if (progressListener != null) {
            progressListener.onPowerOffChange(getId(), MotionEvent.ACTION_MOVE, progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 0.5 puts the thumb centre at 0 + 20 + 0.5 * 360 = 200, the same point moveTo
        // read from the finger.
        float thumbCenter = offsetX + margin + progress * trackWidth;
        Rect bar = new Rect(offsetX, offsetY, getWidth(), offsetY + background.getHeight());
        canvas.drawBitmap(background, null, bar, null);
        canvas.save();
        // The clip cuts the fill at the thumb centre, so the filled part grows with progress while
        // the image itself is not rescaled.
        canvas.clipRect(offsetX, offsetY, thumbCenter, offsetY + background.getHeight());
        canvas.drawBitmap(progressBitmap, null, bar, null);
        canvas.restore();
        Bitmap thumb = touching ? thumbPressed : thumbNormal;
        canvas.drawBitmap(thumb, thumbCenter - thumb.getWidth() / 2f, (getHeight() - thumb.getHeight()) / 2f, null);
    }
}
