/*
 * Draws an equalizer chart on a black background. The chart has a grid, a smooth curve through ten
 * band points and a bottom strip that shows each band's value. onMeasure builds all geometry from
 * the view size: 9 horizontal lines, 23 vertical lines, the bottom strip and 12 curve points. It
 * then places the points from queued values or from saved preferences, and onDraw only paints what
 * that pass produced. Callers change the whole curve with setmEqualizerValue, which queues values
 * and requests a new measure pass, or move one band with updateBandPoint, which shifts one point
 * and redraws. Band values map linearly onto the grid, so +12 reaches the upper limit line and -12
 * the lower one.
 */
package com.telrizo.controlmoduel.model.btr3.eq.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import app.equalizer.model.EqualizerValue2;
import com.telrizo.controlmoduel.R;
import app.equalizer.geometry.EqPoint;
import app.equalizer.geometry.EqCoordinate;

public class BEqBezierChart extends View{
    /***
     * 画笔：范围填充区，贝塞尔曲线
     */
    private Paint fillPaint,curvePaint;
    /**
     * 横向、纵向坐标
     */
    private EqCoordinate[] horizonLines,verticalLines;
    /**
     * Set only in onMeasure from the measure spec sizes, and every geometry field is derived from
     * them. checkSize treats a value of 0 or less as not yet measured.
     */
    private float width,height;
    //控件的宽和高
    private Path curvePath;
    //贝塞尔路径
    private int backgroundTextColor, backgroundLineColor,curveColor,textColor;
    /**
     * getDimension returns the defaults given below unchanged, so they act as raw pixels, not dp
     * or sp.
     */
    private float backgroundLineWidth,curveWidth,textSize,textStrokeWidth;
    private Context context;

    /**
     * Rebuilt on every draw as the bottom strip rectangle. Its centerY places the text baseline.
     */
    private Rect textBounds;
    //底部字和线控制块的大小
    private EqPoint[] bezierPoints;
    //EQ
    private String[] frequencyLabels = {"31","62","125","250","500","1K","2K","4K","8K","16K"};
    //EQ的字符显示
    private float[] eqValues = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    //EQ的绘画
    private float bottomHeight = -1,upperLimitY = -1, lowerLimitY = -1, zeroLineY = -1, lineStep = -1;
    //底部高度、上限、下限、中线、value=0的坐标、平均线距离等
    private EqualizerValue2 pendingValues = null;
    private boolean ready = true;
    /**
     * Set by setmEqualizerValue and cleared in initBezierPoints once pendingValues are applied. It
     * tells the next measure pass not to reload preferences.
     */
    private boolean pendingUpdate = false;
    private SharedPreferences preferences;
    public BEqBezierChart(Context context) {
        this(context, null);
    }

    public BEqBezierChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BEqBezierChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // getRecordValue reads band values back from this file under keys com.telrizo.eqv1 to
        // com.telrizo.eqv10.
        preferences = this.context.getSharedPreferences("com.telrizo.btreqlizer", Context.MODE_PRIVATE);
        // Attributes are read once here, and the TypedArray must be recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EqBezierChart, defStyleAttr, 0);
        //获取配置文件
        textSize = a.getDimension(R.styleable.EqBezierChart_text_size, 30);
        textStrokeWidth = a.getDimension(R.styleable.EqBezierChart_text_strokeWidth,4);
        textColor = a.getColor(R.styleable.EqBezierChart_text_color, ContextCompat.getColor(context,R.color.white));
        backgroundLineColor = a.getColor(R.styleable.EqBezierChart_background_line_color, ContextCompat.getColor(context,R.color.white_40));
        backgroundLineWidth = a.getDimension(R.styleable.EqBezierChart_background_line_strokeWidth, 1);
        curveColor = a.getColor(R.styleable.EqBezierChart_beziercuve_color, Color.parseColor("#979797"));
        curveWidth = a.getDimension(R.styleable.EqBezierChart_beziercuve_strokeWidth, 4);
        backgroundTextColor = a.getColor(R.styleable.EqBezierChart_background_text_color, ContextCompat.getColor(context,R.color.white_40));
        a.recycle();
        initFillPaint();
        //填充画笔
        initCurvePaint();
        //贝塞尔曲线画笔
    }

    /**
     * 绘制前8条横线
     */
    private void drawHorizonLines(Canvas canvas, Paint mPaint) throws Exception {
        // Exactly 9 lines are expected, as built by initHorizonCoordinates. Only indices 0 to 7
        // are drawn, and index 8 lies on the top edge of the bottom strip, which the strip's fill
        // covers.
        if(horizonLines != null && horizonLines.length == 9) {
            for(int i = 0; i <= 7; i ++) {
                drawLineByCoordinate(horizonLines[i], canvas,mPaint);
            }
        }else {
            throw new Exception("BEqBezierChart-->drawHorizonLine mHorizonCoordinates not correct!");
        }
    }

    private void drawVerticalLines(Canvas canvas, Paint mPaint) throws Exception {
        if(verticalLines != null && verticalLines.length == 23) {
            for (int i = 2; i <= 20; i++) {
                drawLineByCoordinate(verticalLines[i],canvas,mPaint);
            }
        }else {
            throw new Exception("BEqBezierChart-->drawVerticalLines mVerticalCoordinates not correct,please check!");
        }
    }

    /**
     * 绘制二次贝塞尔曲线
     */
    private void drawBezierCurve(Canvas canvas) throws Exception {
        if(bezierPoints != null && bezierPoints.length == 12 && curvePaint != null && curvePath != null) {
            curvePath.reset();
            int mSize = bezierPoints.length;
            // Each segment uses point i as its control point and ends at the midpoint of points i
            // and i+1. The path therefore passes through the midpoints and is only pulled toward
            // the actual points, which keeps the joints smooth. The first segment's control equals
            // its start point, so it runs straight from point 0 to the first midpoint.
            curvePath.moveTo(bezierPoints[0].getX(), bezierPoints[0].getY());
            for (int i = 0; i < mSize -1; i++) {
                float x = (bezierPoints[i].getX() + bezierPoints[i + 1].getX()) / 2.0F;
                float y = (bezierPoints[i].getY() + bezierPoints[i + 1].getY()) / 2.0F;
                curvePath.quadTo(bezierPoints[i].getX(),bezierPoints[i].getY(),x, y);
            }
            // Control and end are both the last point, so this is a straight run from the last
            // midpoint to point 11 at the right edge.
            curvePath.quadTo(bezierPoints[mSize-1].getX(),bezierPoints[mSize-1].getY(),bezierPoints[mSize-1].getX(), bezierPoints[mSize-1].getY());
            canvas.drawPath(curvePath, curvePaint);
        }else {
            throw new Exception("BEqBezierChart-- > drawBezierCuve Necessary parameters error,please check!");
        }
    }

    /**
     * 绘制底部的文字背景色块、文本
     */
    private void drawBottomRectAndText(Canvas canvas) throws Exception {
        if(fillPaint != null) {
            // fillPaint is shared. onDraw sets it up for grid lines, and this method recolors it
            // for the strip and then for the text, so each step must set the paint state it relies
            // on.
            fillPaint.setColor(backgroundTextColor);
            // The strip covers the bottom tenth of the view. For example, height 900 gives a
            // rectangle from y 810 to 900.
            textBounds = new Rect(0, (int)(height-bottomHeight), (int)width , (int)height);
            canvas.drawRect(textBounds,fillPaint);

            //绘制文本, 每个值居中于第2、4 ... 20条竖线
            fillPaint.setStrokeWidth(textStrokeWidth);
            fillPaint.setColor(textColor);
            fillPaint.setTextSize(textSize);
            fillPaint.setTextAlign(Paint.Align.CENTER);
            // Half the font's total height minus its descent gives the offset from the center to
            // the baseline. For example, top -28 and bottom 8 give 18 - 8 = 10, so the baseline
            // sits 10 px below the strip's center and the glyphs appear centered.
            float fontHeight = (fillPaint.getFontMetrics().bottom - fillPaint.getFontMetrics().top)/2.0F - fillPaint.getFontMetrics().bottom;
            float fontHeightFrom = fontHeight + textBounds.centerY();
            for (int i = 0; i <= 9; i++) {
                canvas.drawText(String.valueOf(eqValues[i]),verticalLines[(i+1)*2].getX1(),fontHeightFrom,fillPaint);
            }
        }else {
            throw new Exception("BEqBezierChart -- > drawBottomRectAndText mPaint not init!");
        }
    }

    /**
     * Left empty because the view has no children and all geometry is computed in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); //绘制背景颜色, 黑色
        canvas.drawColor(Color.BLACK);
        // Drawing stops at the first failing step and the exception is printed. Before a nonzero
        // measure, for example, checkSize throws and only the black fill remains.
        try {
            checkSize();
            fillPaint.setStrokeWidth(backgroundLineWidth); //白色画笔 也就是填充画笔
            fillPaint.setColor(backgroundLineColor);
            drawHorizonLines(canvas,fillPaint); //横线
            drawVerticalLines(canvas,fillPaint);//竖线
            drawBezierCurve(canvas); //贝塞尔曲线
            drawBottomRectAndText(canvas); //绘制底部文本
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBezierPoints() throws Exception {
        if (horizonLines != null && horizonLines.length == 9 && verticalLines != null && verticalLines.length == 23) {
            // Row 4 of 8 is the zero line, and every point starts on it.
            float top = horizonLines[4].getY1();
            if (bezierPoints == null) {
                bezierPoints = new EqPoint[12];
            }
            for (int i = 0; i < 12; i++) {
                EqPoint tempPoint = new EqPoint(verticalLines[i * 2].getX1(),top);
                bezierPoints[i] = tempPoint;
            }
            // Fresh points are made on each measure pass, so a position set by updateBandPoint
            // lasts only until the next measure. It is then replaced by queued values if there are
            // any, and otherwise by saved preferences, which also refresh the labels.
            if (!pendingUpdate || pendingValues == null) {
                EqualizerValue2 temp = getRecordValue();
                updateEqValues(temp);
                applyEqualizerValues(temp);
            }else {
                // The labels already got these values in setmEqualizerValue, so only the points
                // move here.
                applyEqualizerValues(pendingValues);
                pendingUpdate = false;
                pendingValues = null;
            }
        }else {
            throw new Exception("BEqBezierChart -- > initBezierPoints Necessary parameters error,please check!");
        }
    }

    /**
     * Each missing key defaults to 0, a flat band.
     */
    private EqualizerValue2 getRecordValue(){
        if (preferences == null) {
            return null;
        }
        EqualizerValue2 temp = new EqualizerValue2();
        temp.setBand31(preferences.getFloat("com.telrizo.eqv1", 0f));
        temp.setBand62(preferences.getFloat("com.telrizo.eqv2", 0f));
        temp.setBand125(preferences.getFloat("com.telrizo.eqv3", 0f));
        temp.setBand250(preferences.getFloat("com.telrizo.eqv4", 0f));
        temp.setBand500(preferences.getFloat("com.telrizo.eqv5", 0f));
        temp.setBand1k(preferences.getFloat("com.telrizo.eqv6", 0f));
        temp.setBand2k(preferences.getFloat("com.telrizo.eqv7", 0f));
        temp.setBand4k(preferences.getFloat("com.telrizo.eqv8", 0f));
        temp.setBand8k(preferences.getFloat("com.telrizo.eqv9", 0f));
        temp.setBand16k(preferences.getFloat("com.telrizo.eqv10", 0f));
        return temp;
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize is used whatever the spec mode, so the view takes the full size its parent
        // offers, even for AT_MOST.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // With a zero side the old geometry arrays stay as they are, but checkSize in onDraw then
        // fails and only black is drawn.
        if(width != 0 && height != 0) {
            try {
                checkSize();
                // Must be set before the two init calls, since both throw unless bottomHeight is
                // positive.
                bottomHeight = height / 10.0F;
                //宽度被均分为22份, 共23条纵线
                initHorizonCoordinates();
                initVerticalCoordinates();
                // With height 900, rows are 101.25 apart, so upperLimitY is 101.25, zeroLineY 405
                // and lowerLimitY 708.75. That gives the curve 303.75 px of travel each way, and
                // lineStep holds the 101.25 row height.
                upperLimitY = horizonLines[1].getY1();
                lowerLimitY = horizonLines[7].getY1();
                zeroLineY = horizonLines[4].getY1();
                lineStep = horizonLines[1].getY1() - horizonLines[0].getY1();
                // Must follow the limit fields, because applyEqualizerValues reads zeroLineY and
                // upperLimitY.
                initBezierPoints();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called on every path, even after a zero size or a caught failure, as onMeasure requires.
        setMeasuredDimension((int)width,(int)height);
    }

    /**
     * 初始化纵向坐标系
     */
    private void initVerticalCoordinates() throws Exception {
        if(bottomHeight > 0) {
            //按列均分为22个部分
            float px,pxSpace = width/22.0F;
            float topy = 0f;
            float boty = height-bottomHeight;
            verticalLines = new EqCoordinate[23];
            for(int i = 0; i < 23; i++) {
                px = i * pxSpace;
                EqCoordinate tempEqCoordinate = new EqCoordinate(px, topy,px,boty);
                verticalLines[i] = tempEqCoordinate;
            }
        }else {
            throw new Exception("BEqBezierChart initVerticalCoordinates mBottomHeight not init ,please check");
        }
    }

    /**
     * 初始化横向坐标系
     */
    private void initHorizonCoordinates() throws Exception {
        if(bottomHeight > 0) {
            //按行均分为8个部分
            float py,pySpace = (height - bottomHeight)/8.0F;
            float pLx = 0f,pRx = width;
            horizonLines = new EqCoordinate[9];
            for(int i = 0; i < 9; i++) {
                py = i * pySpace;
                EqCoordinate tempEqCoordinate = new EqCoordinate(pLx, py, pRx, py);
                horizonLines[i] = tempEqCoordinate;
            }
        }else {
            throw new Exception("BEqBezierChart initHorizonCoordinates mBottomHeight not init ,please check");
        }
    }

    private void initCurvePaint() {
        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(curveWidth);
        curvePaint.setColor(curveColor);
        curvePath = new Path();
    }

    private void checkSize() throws Exception {
        if(height <= 0 || width <= 0) {
            throw new Exception("With and Height not init!");
        }
    }

    private void drawLineByCoordinate(EqCoordinate mEqCoordinate, Canvas canvas, Paint mPaint) throws Exception {
        // Any null argument throws, which in onDraw ends the rest of the frame.
        if(mEqCoordinate == null || canvas == null || mPaint == null) {
            throw new Exception("BEqBezierChartdrawLineByCoordinate mEqCoordinate ,canvasis or mPaint is null,please check!");
        }
        canvas.drawLine(mEqCoordinate.getX1(), mEqCoordinate.getY1(), mEqCoordinate.getX2(), mEqCoordinate.getY2(), mPaint);
    }

    /**
     * 对外接口, 设置EQ值
     * @param eqValue 设置值
     */
    public void setmEqualizerValue(EqualizerValue2 eqValue) {
        this.pendingValues = eqValue;
        // The labels change at once. requestLayout forces a measure pass, where initBezierPoints
        // moves the points to these values. A null value leaves
        // pendingValues null, and that pass reads the preferences.
        updateEqValues(eqValue);
        pendingUpdate = true;
        requestLayout();
        invalidate();
    }

    private void updateEqValues(EqualizerValue2 eqValue){
        // A null value leaves the labels as they were.
        if (eqValue == null){
            return;
        }
        eqValues[0] = eqValue.getBand31();
        eqValues[1] = eqValue.getBand62();
        eqValues[2] = eqValue.getBand125();
        eqValues[3] = eqValue.getBand250();
        eqValues[4] = eqValue.getBand500();
        eqValues[5] = eqValue.getBand1k();
        eqValues[6] = eqValue.getBand2k();
        eqValues[7] = eqValue.getBand4k();
        eqValues[8] = eqValue.getBand8k();
        eqValues[9] = eqValue.getBand16k();
    }

    /**
     * 更改某个频段控制点的位置
     * @param index 频段序号 0-9
     * @param scrollAxis 1 表示在中线上方, -1 表示在中线下方
     * @param lineStep 偏移量占中线到上限距离的比例
     * @param displayValue 底部显示的值
     */
    public void updateBandPoint(int index ,int scrollAxis,float lineStep, float displayValue) {
        try {
            if (index<0 || index >=10 ){
                throw new Exception("BEqBezierChart -- > setAdjustPoint index outOfBonds") ;
            }
            // distance starts at 0, so a scrollAxis other than 1 or -1 puts the point at y 0, the
            // top edge of the view.
            float distance = 0f;
            // lineStep here is the parameter, a fraction of the zero-to-upper-limit distance, and
            // it hides the field of the same name. With zeroLineY 405, upperLimitY 101.25,
            // lineStep 0.5 and scrollAxis -1, the point moves to y 556.875.
            float lineSpace = (zeroLineY - upperLimitY)*lineStep;
            if (scrollAxis==1) {
                distance = zeroLineY-lineSpace;
            }else if(scrollAxis==-1){
                distance = zeroLineY+lineSpace;
            }
            if(bezierPoints == null || bezierPoints.length != 12) {
                throw new Exception("BEqBezierChart -- > setAdjustPoint mBezierPoints not correct!");
            }
            // Band index maps to point index+1 because point 0 is the fixed left edge. The label
            // shows displayValue as given, whatever the offset.
            eqValues[index] = displayValue;
            bezierPoints[index+1].setY(distance);
            invalidate();
        } catch (Exception e) {
            // The checked exceptions from the checks above leave unchanged, so callers get them
            // without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * updates all of the Points to match the EqualizerValue passed in
     *
     * @param equalizerValue EqValue
     */
    private void applyEqualizerValues(EqualizerValue2 equalizerValue) {

        // The sign picks the direction, and |value|/12 is the fraction of the zero-to-upper-limit
        // distance. Zero counts as positive and lands on zeroLineY. Band -6 with zeroLineY 405 and
        // upperLimitY 101.25 gives 405 + 303.75*0.5 = 556.875. Values past ±12 go beyond the limit
        // lines, since nothing clamps them.
        int symbol = equalizerValue.getBand31() < 0 ? -1 : 1;
        float progress = Math.abs(equalizerValue.getBand31()) / 12.0F;
        float distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        // Bands 31 to 16K fill points 1 to 10 in the same order that updateEqValues uses for the
        // labels.
        bezierPoints[1].setY(distance);

        symbol = equalizerValue.getBand62() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand62()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[2].setY(distance);

        symbol = equalizerValue.getBand125() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand125()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[3].setY(distance);

        symbol = equalizerValue.getBand250() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand250()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[4].setY(distance);

        symbol = equalizerValue.getBand500() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand500()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[5].setY(distance);

        symbol = equalizerValue.getBand1k() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand1k()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[6].setY(distance);

        symbol = equalizerValue.getBand2k() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand2k()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[7].setY(distance);

        symbol = equalizerValue.getBand4k() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand4k()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[8].setY(distance);

        symbol = equalizerValue.getBand8k() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand8k()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[9].setY(distance);

        symbol = equalizerValue.getBand16k() < 0 ? -1 : 1;
        progress = Math.abs(equalizerValue.getBand16k()) / 12.0F;
        distance = 0f;
        if (symbol == 1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY-lineSpace;
        }else if(symbol == -1){
            float lineSpace = (zeroLineY - upperLimitY)*progress;
            distance = zeroLineY + lineSpace;
        }
        bezierPoints[10].setY(distance);

    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void release() {
        // After release, onDraw still fills black, but its grid step fails on the null paint
        // inside the try and the exception is printed. updateBandPoint then throws because
        // bezierPoints is null.
        if(fillPaint != null) {
            fillPaint = null;
        }
        if(curvePaint != null) {
            curvePaint = null;
        }
        if(curvePath != null) {
            curvePath = null;
        }
        frequencyLabels = null;
        if(verticalLines != null) {
            for(EqCoordinate coor : verticalLines) {
                coor = null;
            }
            verticalLines = null;
        }
        if(horizonLines != null) {
            for(EqCoordinate coor : horizonLines) {
                coor = null;
            }
            horizonLines = null;
        }
        if(bezierPoints != null) {
            for(EqPoint point : bezierPoints) {
                point = null;
            }
            bezierPoints = null;
        }
        textBounds = null;
        pendingValues = null;
    }

    //不声明受检异常, 原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and not checked at run time. T is inferred as RuntimeException
        // at the call site, so any Throwable passes without a throws clause. The return type lets
        // callers write throw sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
