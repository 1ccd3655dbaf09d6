/*
 * Draws a horizontal slider from a track bitmap, a fill bitmap clipped to the current progress,
 * and a normal or pressed thumb, and lets a drag set that progress as a fraction from 0 to 1.
 * onMeasure derives a side margin and a usable track width from the track bitmap. Each onDraw
 * recenters the track and stores its offsets, which the fill, the thumb and the touch code then
 * read. One listener gets the progress on each move and again on release.
 */
package com.telrizo.controlmoduel.model.btr5control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.controlmoduel.R;

public class Btr5CacheSlider extends View {
    private Bitmap background;
    private Bitmap progressBitmap;
    private Bitmap thumbNormal;
    private Bitmap thumbPressed;

    /**
     * Top-left of the track as set by the last drawBackground call.
     */
    private int offsetX;
    private int offsetY;

    private boolean touching;

    private float progress;
    private float margin;
    /**
     * Set in onMeasure: a 600 px track bitmap gives margin 10 and trackWidth 580.
     */
    private float trackWidth;
    private Paint paint;

    private OnProgressChangeListener progressListener;

    public Btr5CacheSlider(Context context) {
        super(context);
    }

    /**
     * The clip is restored before returning, so later draws are not cut to the filled part.
     */
    private void drawProgress(Canvas canvas) {
        canvas.save();
        // The right edge is offsetX + margin + progress * trackWidth, for example 50 + 10 + 0.5 *
        // 580 = 350.
        canvas.clipRect(offsetX, offsetY, offsetX + progress * trackWidth + margin, offsetY + background.getHeight());
        canvas.drawBitmap(progressBitmap, offsetX, offsetY, null);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        // A 700 px view and a 600 px track give offsetX 50; vertically the track is centered and
        // then moved down 5 px.
        offsetX = (getMeasuredWidth() - background.getWidth()) / 2;
        offsetY = 5 + (getMeasuredHeight() - background.getHeight()) / 2 ;
        canvas.drawBitmap(background, offsetX, offsetY, null);
    }

    private void drawThumb(Canvas canvas) {
        Bitmap thumb = touching ? thumbPressed : thumbNormal;
        // Shadows the field and centers the thumb on the track, using the normal thumb's size for
        // both states.
        int offsetY = (background.getHeight() - thumbNormal.getHeight()) / 2;
        canvas.drawBitmap(thumb,
                offsetX + progress * trackWidth - thumbNormal.getWidth() / 2.f + margin,
                offsetY + this.offsetY,
                null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes every event; a press only swaps the thumb, and progress changes
        // only on moves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views from taking the drag as their own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                touching = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // With offsetX 50, margin 10 and trackWidth 580, x = 350 gives (350 - 60) / 580 =
                // 0.5.
                progress = (event.getX() - offsetX- margin) / trackWidth;
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 1) {
                    progress = 1;
                }
                setProgressValue(progress);
                // The listener gets the truncated field, so x = 400 (0.586) is reported as 0.5.
                if (progressListener != null && touching) {
                    progressListener.onProgressChanged(this, event.getAction(), progress);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (progressListener != null && touching) {
                    progressListener.onProgressChanged(this, event.getAction(), progress);
                }
                touching = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(0);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        paint.setAlpha(255);
        // The background goes first because it sets the offsets the fill and thumb use, and it is
        // drawn beneath them.
        drawBackground(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // leave 1/60 of the bar width free on each side of the track
        margin = background.getWidth() * (1 / 60.f);
        trackWidth = background.getWidth() - margin * 2;

    }

    public interface OnProgressChangeListener {
        void onProgressChanged(View v, int action, float offset);
    }

    public void setOnProgressChange(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    /**
     * Truncates toward zero (0.58 becomes 0.5), does not clamp, and does not call the listener.
     */
    public void setProgressValue(float value) {
        this.progress = value;
        // keep one decimal place
        this.progress = ((int)(progress * 10))/10.0f;

        invalidate();
    }

    public Btr5CacheSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Btr5CacheSlider(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.progress = 0.5f;
        // Each bitmap comes from an optional attribute, or else from the listed default drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BluetoothSliderBar, defaultStyle, 0);
        int seekbarBgId = a.getResourceId(R.styleable.BluetoothSliderBar_seek_bar_bg, R.drawable.icon_q5s_seek_bg);
        int seekbar = a.getResourceId(R.styleable.BluetoothSliderBar_seek_bar, R.drawable.icon_q5s_seek_bar);
        int thumbNormal = a.getResourceId(R.styleable.BluetoothSliderBar_thumb_n, R.drawable.btn_q5s_thumb_n);
        int thumbPressed = a.getResourceId(R.styleable.BluetoothSliderBar_thumb_p, R.drawable.btn_q5s_thumb_p);
        background = BitmapFactory.decodeResource(context.getResources(), seekbarBgId);
        progressBitmap = BitmapFactory.decodeResource(context.getResources(), seekbar);
        this.thumbNormal = BitmapFactory.decodeResource(context.getResources(), thumbNormal);
        this.thumbPressed = BitmapFactory.decodeResource(context.getResources(), thumbPressed);
        initPaint();
    }
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }
}
