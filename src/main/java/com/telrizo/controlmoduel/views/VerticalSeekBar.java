/*
 * Draws a vertical slider made of a bar, a fill that runs from the vertical centre to the thumb,
 * and a draggable thumb. onMeasure fixes the height and places the thumb at the centre, or
 * wherever an OnProgressChangeListener says. Touch events, setProgress, setProgressLow and
 * setProgressHigh change pixel positions and trigger a redraw. Each onDraw converts the low and
 * high positions into percents of trackLength and reports them to the OnSeekBarChangeListener
 * unless suppressNotify is set. Percents rise downward: with a square thumb, the top end of the
 * track gives 0 and the bottom end 100.
 */
package com.telrizo.controlmoduel.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.controlmoduel.R;

import java.math.BigDecimal;

/**
 * @Description 垂直的SeekBar
 */

public class VerticalSeekBar extends View {
    //内部滑动的两个游标
    private Drawable thumbDrawable;
    private Drawable thumbFocusDrawable;

    //背景和进度条
    private Drawable barBackground;
    private Drawable progressDrawable;

    //Y轴进度开始终点
    private double topPercent;
    //Y轴进度开始起点
    private double bottomPercent;
    double highPercent;

    /**
     * Thumb centre y in pixels; it is drawn and reported as the low percent.
     */
    private double lowPosition = 0;
    /**
     * Pixel position behind the high percent; onMeasure puts it at the bottom end, and only
     * setProgressHigh moves it.
     */
    private double highPosition = 0;
    /**
     * Equal to height minus thumbHeight; every percent divides by it.
     */
    private int trackLength = 0;
    private int stepCount = 30;

    private boolean dragging;

    private int offset = 0;
    private double lowProgress = 0;
    private double highProgress = 100;
    /**
     * Set by setProgressLow and setProgressHigh so that their redraws report nothing; it is
     * cleared only by an ACTION_DOWN on the thumb while a seek listener is set.
     */
    private boolean suppressNotify = false;
    /**
     * The moving end of the fill; the fill always spans from the vertical centre to this y.
     */
    private double thumbTargetY = 0;

    private int width;
    private int height;
    private int thumbWidth;
    private int thumbHeight;
    private int barWidth = 0;
    private int progressWidth = 0;
    private static final int[] EMPTY_STATE_SET = new int[0];
    private static final int[] PRESSED_STATE_SET =
            new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused};
    public OnProgressChangeListener progressListener = null;
    private OnSeekBarChangeListener seekBarListener;
    private int spare = 0;

    private boolean recomputeHighPercent = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getSpecSize(widthMeasureSpec);
        // For height, EXACTLY uses the spec size, while AT_MOST and UNSPECIFIED fall back to 100
        // pixels; width always takes the spec size.
        int h = resolveSpecSize(heightMeasureSpec);
        this.width = w;
        this.height = h;

        highPosition = height - thumbHeight / 2;
        // Each measure puts the thumb back at the centre, or at the position the progress listener
        // returns for that centre; an odd height of 301 gives 150.
        lowPosition = height / 2;
        if (progressListener != null) {
            lowPosition = progressListener.computeProgress(this, lowPosition);
        }
        thumbTargetY = lowPosition;

        // Divisor for every percent below. The view must be taller than the thumb, or the integer
        // division on the next lines throws ArithmeticException.
        trackLength = height - thumbHeight;

        //总长度减去一个游标中心长度，再减去另一个的游标中心长度

        topPercent = round2((double) ((height - thumbHeight / 2 - thumbWidth / 2) * 100 / trackLength));
        // The integer math happens before rounding: with height 300 and a 40 by 40 thumb,
        // trackLength is 260, topPercent is 260 * 100 / 260 = 100 and bottomPercent is 0.
        bottomPercent = round2((double) ((thumbHeight / 2 - thumbWidth / 2) * 100 / trackLength));
        setMeasuredDimension(w, h);
    }

    private int resolveSpecSize(int h) {
        int specMode = MeasureSpec.getMode(h);
        int specSize = MeasureSpec.getSize(h);
        if (specMode == MeasureSpec.AT_MOST) {
        } else if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        return 100;
    }

    private int getSpecSize(int w) {
        int specModeW = MeasureSpec.getMode(w);
        int specSizeW = MeasureSpec.getSize(w);
        return specSizeW;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int topGapHeight = thumbHeight / 2;
        int thumbX = (width / 2) - (thumbWidth / 2);
        // The bar runs from half a thumb height below the top to half a thumb height above the
        // bottom, matching the thumb's clamp limits.
        barBackground.setBounds(
                width / 2 - barWidth / 2
                , thumbHeight / 2
                , width / 2 + barWidth / 2
                , height - topGapHeight);
        barBackground.draw(canvas);

        // Picks the order so that top lies above bottom: a thumb below the centre gives centre to
        // thumbTargetY, and a thumb above gives thumbTargetY to centre.
        if (thumbTargetY - height / 2 > 0) {
            progressDrawable.setBounds(width / 2 - progressWidth / 2
                    , height / 2
                    , width / 2 + progressWidth / 2
                    , (int) thumbTargetY);
        } else {
            progressDrawable.setBounds(width / 2 - progressWidth / 2
                    , (int) thumbTargetY
                    , width / 2 + progressWidth / 2
                    , height / 2);
        }
        progressDrawable.draw(canvas);

        // The thumb's box is thumbWidth tall as well as wide and centred on lowPosition;
        // onTouchEvent hit-tests against these bounds.
        thumbDrawable.setBounds(
                thumbX
                , (int) (lowPosition - thumbWidth / 2)
                , width / 2 + thumbWidth / 2
                , (int) (lowPosition + thumbWidth / 2));
        thumbDrawable.draw(canvas);
        // This is the inverse of setProgressLow: with trackLength 260 and thumbWidth 40,
        // lowPosition 150 gives (150 - 20) * 100 / 260 = 50.0.
        double lowPercent = (lowPosition - thumbWidth / 2) * 100.0 / trackLength;
        lowPercent = round2(lowPercent);
        highPercent = (highPosition - thumbWidth / 2) * 100.0 / trackLength;
        highPercent = round2(highPercent);
        if (recomputeHighPercent) {
            highPercent = (highPosition - thumbWidth / 2) * 100.0 / trackLength;
            highPercent = round2(highPercent);
        }
        // Runs on every draw, so the listener hears each redraw, not only changes.
        if (seekBarListener != null && !suppressNotify) {
            seekBarListener.onProgressChanged(this, lowPercent, highPercent);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public VerticalSeekBar(Context context) {
        this(context, null);
    }


    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        barBackground = res.getDrawable(R.drawable.img_new_btr3_eq_bar_bg);
        progressDrawable = res.getDrawable(R.drawable.img_new_btr3_eq_seekbar_progress_down);
        thumbDrawable = res.getDrawable(R.drawable.img_eq_new_btr3_thumb);
        thumbFocusDrawable = res.getDrawable(R.drawable.img_eq_new_btr3_thumb);

        thumbDrawable.setState(EMPTY_STATE_SET);
        thumbFocusDrawable.setState(EMPTY_STATE_SET);
        barWidth = barBackground.getIntrinsicWidth();
        height = barBackground.getIntrinsicHeight();
        progressWidth = progressDrawable.getIntrinsicWidth();
        thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the thumb's last drawn bounds returns false, so this view gets no
        // further events from that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect curThumb = thumbDrawable.getBounds();
            boolean inX = curThumb.contains((int) event.getX(), (int) event.getY());
            if (inX) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch();
                    suppressNotify = false;
                }
                thumbDrawable.setState(PRESSED_STATE_SET);
                // Clamps the press to the thumb's range; with height 300 and thumbHeight 40, y 10
                // gives 20, y 295 gives 280 and y 100.5 stays 100.5.
                if (event.getY() < 0 || event.getY() <= thumbHeight / 2) {
                    lowPosition = thumbHeight / 2;
                } else if (event.getY() > height - thumbHeight / 2) {
                    lowPosition = height - thumbHeight / 2;
                } else {
                    lowPosition = round2(event.getY());
                }
            } else {
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Uses the same clamp as a press, but thumbTargetY follows as well, so the fill tracks
            // the finger.
            if (event.getY() < 0 || event.getY() <= thumbHeight / 2) {
                lowPosition = thumbHeight / 2;
            } else if (event.getY() >= height - thumbHeight / 2) {
                lowPosition = height - thumbHeight / 2;
            } else {
                lowPosition = round2(event.getY());
            }
            thumbTargetY = lowPosition;
            boolean inX = thumbDrawable.getBounds().contains((int) event.getX(), (int) event.getY());
            // Redraws start only once the finger has crossed the thumb's bounds during the
            // gesture, and they continue until release.
            if (inX) {
                dragging = true;
            }
            if (dragging) {
                refresh();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restores the normal thumb look and ends the drag; the thumb stays
            // where it was.
            thumbDrawable.setState(EMPTY_STATE_SET);
            thumbFocusDrawable.setState(EMPTY_STATE_SET);
            if (seekBarListener != null) {
                seekBarListener.onStopTrackingTouch();
            }
            dragging = false;
        }
        return true;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * Maps -12..12 onto the track, with positive values moving up: with height 300 and thumbHeight
     * 40 each step is 130 / 12 pixels, so 12 gives 20, 0 gives 150 and -12 gives 280. Input is not
     * clamped.
     */
    public void setProgress(float progress) {
        float hh = height / 2;
        if (progress == 0) {
            lowPosition = hh;
        } else if (progress > 0) {
            float gap = (hh - thumbHeight / 2) / 12;
            lowPosition = hh - gap * progress;
        } else {
            float gap = (height - thumbHeight / 2 - hh) / 12;
            lowPosition = hh - gap * progress;
        }
        thumbTargetY = lowPosition;
        invalidate();
    }

    public void setProgressHigh(double highProgressValue) {
        this.highProgress = highProgressValue;
        // highPosition is not drawn; it only feeds the reported high percent.
        this.highPosition = round2(highProgress / 100 * trackLength) + thumbWidth / 2;
        suppressNotify = true;
        this.refresh();
    }

    public void setProgressLow(double lowProgressValue) {
        this.lowProgress = lowProgressValue;
        // With 50, trackLength 260 and thumbWidth 40, this gives 130 + 20 = 150; thumbTargetY is
        // not changed, so the fill keeps its old end.
        lowPosition = round2(lowProgress / 100 * trackLength) + thumbWidth / 2;
        suppressNotify = true;
        this.refresh();
    }

    public void refresh() {
        invalidate();
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, double progressLow, double progressHigh);

        //开始触摸事件，可能触摸下面进去，也可能是拖动进去
        void onStartTrackingTouch();

        //stop结束触摸事件，手指抬起了
        void onStopTrackingTouch();
    }

    public interface OnProgressChangeListener {
        /**
         * Receives the centre position in pixels during onMeasure and returns the thumb's starting
         * y.
         */
        double computeProgress(VerticalSeekBar discrete_seekbar, double progress);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored just below
     * that value, rounds HALF_UP to 2.67.
     */
    public static double round2(double a) {
        BigDecimal b = new BigDecimal(a);
        double qp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return qp;
    }
}
