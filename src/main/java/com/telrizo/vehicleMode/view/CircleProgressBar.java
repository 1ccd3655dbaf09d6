/*
 * Draws a circular progress ring: a full background circle and an arc whose sweep is progress's
 * share of max. Both are outlined strokes drawn with one shared Paint. Colors, stroke width and
 * max come from styled attributes at construction, and setProgress clamps its input and schedules
 * a redraw.
 */
package com.telrizo.vehicleMode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrizo.music.R;

public class CircleProgressBar extends View {
    private Paint paint = new Paint();
    private int max, progress;
    private int progressColor;
    private int backgroundColor;
    private int strokeWidth;
    /**
     * Angle where the arc starts; Android measures from 3 o'clock going clockwise, so -90 starts
     * at the top.
     */
    public int startAngle = -90;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//只是空心圈
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        // The radius is the smaller half-dimension minus 8 px; for example, a 200x100 view gives
        // centers 100 and 50 and a radius of 42.
        float radius = centerX >= centerY ? centerY - 8 : centerX - 8;

        //绘制背景色
        paint.setColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        //绘制进度条
        paint.setColor(progressColor);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The sweep is progress/max of a full turn; the defaults 400 and 14000 give 400*360/14000
        // ≈ 10.3 degrees.
        canvas.drawArc(oval, startAngle, progress * 360.0F / max, false, paint);

    }

    public void setMax(int max) {
        if (max < 0) {
            this.max = 0;
        } else {
            this.max = max;
        }
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
            postInvalidate();
            return;
        }
        // A value above max keeps the stored progress unchanged, and the view is only redrawn.
        if (progress > max) {
            postInvalidate();
            return;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // Indices are positions in the CircleProgressBar styleable array; the defaults are max
        // 14000, red progress, gray background and an 8 px stroke.
        max = attributes.getInteger(0, 14000);
        progressColor = attributes.getColor(2, Color.RED);
        backgroundColor = attributes.getColor(1, Color.GRAY);
        strokeWidth = attributes.getDimensionPixelSize(3, 8);
        attributes.recycle();
        // Runs after strokeWidth is read, since the paint copies it only here.
        initPaint();
        progress = 400;
    }
}
