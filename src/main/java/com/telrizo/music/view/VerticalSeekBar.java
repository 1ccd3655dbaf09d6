/*
 * Draws a vertical slider whose progress bar grows from the vertical centre toward the thumb, up
 * or down, so it can show values on both sides of zero. The thumb is moved by dragging, by
 * setProgress on a ±12 scale, or by setProgressLow/High as percentages. Every redraw recomputes
 * percentages from thumbPosition and highThumbPosition and reports them to the
 * OnSeekBarChangeListener. A percentage set from code suppresses these reports until the next
 * press. onMeasure must run before drawing or touch, because it sets the width, the height and the
 * range that the geometry and percentage maths use.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.music.R;

import java.math.BigDecimal;

public class VerticalSeekBar extends View {
    private double thumbPosition = 0.0D;//设置默认滑块显示的位置
    private double highThumbPosition = 0.0D;//设置默认滑块显示的位置

    /**
     * range is the measured width minus thumbWidth; percentages are an offset divided by it.
     */
    private int range = 0;//可滑动的距离区域
    private int padding = 30;//两边间隙的大小
    private int offset = 0;
    private double progressLowValue = 0;//最小的数值
    private double progressHighValue = 100;//最大的数值
    private boolean suppressCallback = false;//为 true 时不回调进度变化
    /**
     * progressY is the y where the progress bar ends; the bar always spans from height/2 to here.
     */
    private double progressY = 0.0D;//进度条绘制到的位置
    private int bgWidth = 0;//背景的宽度
    private int progressWidth = 0;//进度条的宽度
    public OnProgressChangeListener onProgressChangeListener = null;
    private int touchOffset = 0;
    private Drawable bgDrawable;
    private Drawable progressDrawable;
    private Drawable thumbDrawable;
    private Drawable pressedThumbDrawable;
    private boolean dragging;
    /**
     * progressHighPercent is recomputed on every draw from highThumbPosition and reported as the
     * second callback value.
     */
    double progressHighPercent;
    private OnSeekBarChangeListener seekBarChangeListener;//变换监听

    //是否显示数字高的提示数值
    private boolean showHighPercent = false;

    private static final int[] EMPTY_STATE = new int[0];
    /**
     * PRESSED_STATE is applied to the thumb while a press is in progress and replaced by
     * EMPTY_STATE on release.
     */
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused};
    private int width;
    private int height;

    public VerticalSeekBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * height starts at the background's intrinsic height and is replaced by onMeasure. Both thumb
     * drawables come from the same resource.
     */
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources e = this.getResources();
        this.bgDrawable = e.getDrawable(R.drawable.img_new_btr3_eq_bar_bg);
        this.progressDrawable = e.getDrawable(R.drawable.img_new_btr3_eq_seekbar_progress_down);
        this.thumbDrawable = e.getDrawable(R.drawable.img_eq_new_btr3_thumb);
        this.pressedThumbDrawable = e.getDrawable(R.drawable.img_eq_new_btr3_thumb);
        this.thumbDrawable.setState(EMPTY_STATE);
        this.pressedThumbDrawable.setState(EMPTY_STATE);
        this.bgWidth = this.bgDrawable.getIntrinsicWidth();
        this.height = this.bgDrawable.getIntrinsicHeight();
        this.progressWidth = this.progressDrawable.getIntrinsicWidth();
        this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
    }

    /**
     * An EXACTLY spec gives its size; AT_MOST and UNSPECIFIED both give 100, so a wrap_content
     * height measures 100 px.
     */
    private int resolveMeasureSpec(int measureSpec) {
        int result = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }

        return result;
    }

    /**
     * The spec size is returned whatever the mode, so the width always takes what the parent
     * offers.
     */
    private int getSpecSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        return specSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = this.padding;
        int progressHeight = this.thumbHeight;
        int progressWidth = this.thumbHeight / 2;
        int height = this.height;
        int width = this.height / 2;
        int halfThumbWidth = this.thumbWidth / 2;
        int thumbHeight = this.width;
        int thumbWidth = this.width / 2;
        // The track is bgWidth wide, centred horizontally, and inset by half the thumb height at
        // top and bottom.
        this.bgDrawable.setBounds(this.width / 2 - this.bgWidth / 2, this.thumbHeight / 2, this.width / 2 + this.bgWidth / 2, this.height - this.thumbHeight / 2);
        this.bgDrawable.draw(canvas);
        // A bar below the centre runs from height/2 down to progressY; otherwise it runs from
        // progressY up to height/2. With height 300 and progressY 85 it spans 85 to 150.
        if(progressY-this.height / 2>0) {
            this.progressDrawable.setBounds(this.width / 2 - this.progressWidth / 2, this.height / 2, this.width / 2 + this.progressWidth / 2, (int)progressY);
        }else{
            this.progressDrawable.setBounds(this.width / 2 - this.progressWidth / 2, (int)progressY, this.width / 2 + this.progressWidth / 2, this.height / 2);
        }
        this.progressDrawable.draw(canvas);
        // The thumb is a square thumbWidth on each side, centred at (width/2, thumbPosition).
        this.thumbDrawable.setBounds(this.width / 2 - this.thumbWidth / 2, (int)(this.thumbPosition - this.thumbWidth / 2 ), this.width / 2 + this.thumbWidth / 2, (int)(this.thumbPosition + this.thumbWidth / 2 ));
        this.thumbDrawable.draw(canvas);
        // Example: width 100 and thumbWidth 40 give range 60; thumbPosition 50 gives (50 − 20) ×
        // 100 / 60 = 50.0. A zero range gives a non-finite value, which BigDecimal rejects with
        // NumberFormatException.
        double percent = roundToTwoDecimals((thumbPosition - this.thumbWidth / 2) * 100 / range);
        progressHighPercent = roundToTwoDecimals((highThumbPosition - this.thumbWidth / 2) * 100 / range);
        if(showHighPercent) {
            progressHighPercent = roundToTwoDecimals((highThumbPosition - this.thumbWidth / 2) * 100 / range);
        }

        // Any redraw, including one after setProgress, reports here unless suppressCallback is
        // set.
        if (seekBarChangeListener != null && !suppressCallback) {
            seekBarChangeListener.onProgressChanged(this, percent, progressHighPercent);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Every measure pass resets the thumb to the vertical centre, or to the value adjustProgress
     * returns, so a position set earlier by setProgress is replaced.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = this.getSpecSize(widthMeasureSpec);
        int thumbHeight = this.resolveMeasureSpec(heightMeasureSpec);
        this.width = minHeight;
        this.height = thumbHeight;
        this.highThumbPosition = this.width - this.thumbWidth / 2;
        this.thumbPosition = (this.height / 2);
        if (this.onProgressChangeListener != null) {
            this.thumbPosition = this.onProgressChangeListener.adjustProgress(this, this.thumbPosition);
        }

        this.progressY = thumbPosition;
        // The width must exceed thumbWidth: the next two lines divide ints by range, so a zero
        // range throws ArithmeticException.
        this.range = this.width - this.thumbWidth;
        // These are integer divisions before rounding. Height 300, thumbHeight 40, thumbWidth 40
        // and range 60 give 26000 / 60 = 433, so topPercent is 433.0 and bottomPercent is 0.0.
        this.topPercent = roundToTwoDecimals((double) (((this.height - this.thumbHeight / 2 - this.thumbWidth / 2) * 100) / (this.range)));
        this.bottomPercent = roundToTwoDecimals((double) (((this.thumbHeight / 2 - this.thumbWidth / 2) * 100) / (this.range)));
        this.setMeasuredDimension(minHeight, thumbHeight);
    }

    private double topPercent;
    private double bottomPercent;
    private int thumbWidth;
    private int thumbHeight;

    /**
     * A press that misses the thumb returns false, so the view receives no further events of that
     * gesture. A press on the thumb moves it but does not redraw. Actions other than down, move
     * and up, cancel included, are consumed with no change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (!this.thumbDrawable.getBounds().contains((int) e.getX(), (int) e.getY())) {
                return false;
            }

            // Pressing calls onTouchEnd and releasing calls onTouchStart. A press re-enables
            // callbacks only when a listener is set.
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onTouchEnd();
                this.suppressCallback = false;
            }

            this.thumbDrawable.setState(PRESSED_STATE);
            // Example with height 300 and thumbHeight 40: y 10 clamps to 20, y 295 clamps to 280,
            // and y 150.456 becomes 150.46.
            if (e.getY() < 0 || e.getY() <= this.thumbHeight / 2) {
                thumbPosition = this.thumbHeight / 2;
            } else if (e.getY() > this.height - this.thumbHeight / 2) {
                // On press, as during a move, the bottom clamp is height minus half the thumb
                // height.
                thumbPosition = this.height - this.thumbHeight / 2;
            } else {
                this.thumbPosition = (roundToTwoDecimals(e.getY()));
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (e.getY() < 0 || e.getY() <= this.thumbHeight / 2) {
                thumbPosition = this.thumbHeight / 2;
            } else if (e.getY() >= this.height - this.thumbHeight / 2) {
                thumbPosition = this.height - this.thumbHeight / 2;
            } else {
                this.thumbPosition = (roundToTwoDecimals(e.getY()));
            }
            progressY = thumbPosition;
            // The bounds are those from the last draw. Once the finger is over them, dragging
            // stays true until release, and each move redraws.
            if (this.thumbDrawable.getBounds().contains((int) e.getX(), (int) (e.getY()))) {
                this.dragging = true;
            }

            if (this.dragging) {
                this.refreshView();
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // Both thumb drawables return to the empty state on release.
            this.thumbDrawable.setState(EMPTY_STATE);
            this.pressedThumbDrawable.setState(EMPTY_STATE);
            if (this.seekBarChangeListener != null) {
                this.seekBarChangeListener.onTouchStart();
            }

            this.dragging = false;
        }

        return true;
    }

    public void refreshView() {
        this.invalidate();
    }

    public void setOnProgressChangeListener(VerticalSeekBar.OnProgressChangeListener changeListener) {
        this.onProgressChangeListener = changeListener;
    }

    public void setOnSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    /**
     * The scale is ±12 steps from the centre, with positive values moving up. With height 300 and
     * thumbHeight 40: 6 gives 150 − 130/12 × 6 = 85, 12 gives 20, and −12 gives 280. Values beyond
     * ±12 are not clamped.
     */
    public void setProgress(float progress) {
        float center = this.height / 2;
        float halfThumbHeight = this.thumbHeight / 2;
        if (progress == 0) {
            thumbPosition = center;
        } else if (progress > 0) {
            thumbPosition = center - (center - halfThumbHeight) / 12 * progress;
        } else {
            thumbPosition = center - (this.height - this.thumbHeight / 2 - center) / 12 * progress;
        }
        progressY = thumbPosition;
        invalidate();
    }

    /**
     * This is the inverse of onDraw's percentage: with range 60 and thumbWidth 40, 50 gives 30 +
     * 20 = 50. Callbacks stay suppressed until a press with a listener set.
     */
    public void setProgressHigh(double percent) {
        this.progressHighValue = percent;
        this.highThumbPosition = roundToTwoDecimals( (percent / 100) * (range)) + this.thumbWidth / 2;
        this.suppressCallback = true;
        this.refreshView();
    }

    /**
     * Only thumbPosition moves; progressY keeps its old value, so the bar's end changes on the
     * next move or setProgress.
     */
    public void setProgressLow(double percent) {
        this.progressLowValue = (double) percent;
        this.thumbPosition = roundToTwoDecimals((percent / 100) * (range)) + this.thumbWidth / 2;
        this.suppressCallback = true;
        this.refreshView();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before HALF_UP rounding, so 2.675
     * becomes 2.67. NaN or an infinite value throws NumberFormatException.
     */
    public static double roundToTwoDecimals(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public interface OnSeekBarChangeListener {
        /**
         * @param VerticalSeekBar  回调滑块
         * @param progress         最小值
         * @param progressHighPart 最大值
         */
        void onProgressChanged(VerticalSeekBar VerticalSeekBar, double progress, double progressHighPart);

        /**
         * 松开后的回调
         */
        void onTouchStart();

        /**
         * 按下滑块时的回调
         */
        void onTouchEnd();

    }

    public interface OnProgressChangeListener {
        double adjustProgress(VerticalSeekBar VerticalSeekBar, double progress);
    }
}
