/*
 * A TextView whose text is drawn with a grey, white, grey linear gradient that slides to the right
 * and wraps around, giving a moving shine. onSizeChanged builds the gradient and matrix from the
 * first measured width and installs the gradient on the TextView's own text paint. onDraw then
 * shifts the gradient and asks for the next frame 100 ms later.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    private Paint paint;

    /**
     * 渐变着色器
     */
    private LinearGradient gradient;
    /**
     * 着色器颜色渐变矩阵
     */
    private Matrix matrix;
    /**
     * 整个视图的宽度
     */
    private int viewWidth;
    /**
     * x轴的移动位置
     */
    private int translateX;
    /**
     * 文字画笔
     */
    private Paint shaderPaint;

    /***
     * 根据逻辑用代码生成View时调用此方法
     */
    public CustomTextView(Context context) {
        super(context, null);
    }

    /***
     * 通过配置XML文件生成View时调用此方法
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化函数
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(getResources().getColor(android.R.color.holo_blue_dark)); // 设置颜色
        paint.setStyle(Paint.Style.FILL);  // 设置实心
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix != null) {
            //文字移动的速率
            translateX += viewWidth / 5;
            if (translateX > 2 * viewWidth) {
                translateX = -viewWidth;
            }
            matrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(matrix);
        }
        //不断刷新，使文字渐变移动起来
        postInvalidateDelayed(100);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change sets things up; later size changes keep the old width and
        // gradient.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            shaderPaint = getPaint();
            gradient = new LinearGradient(0, 0, viewWidth + 10, 0,
                    new int[]{Color.GRAY, Color.WHITE, Color.GRAY},
                    new float[]{0.3f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            shaderPaint.setShader(gradient);
            matrix = new Matrix();
        }
    }
}
