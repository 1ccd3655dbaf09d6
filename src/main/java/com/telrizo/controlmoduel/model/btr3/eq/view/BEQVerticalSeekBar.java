/*
 * Draws a vertical equaliser slider and turns drags on it into a gain value between -12 and +12.
 * onMeasure works out the centre, the tick spacing and 25 tick segments per side from the view
 * height and the thumb drawable. onDraw then paints the ticks, the track, the fill from the centre
 * and the thumb, in that order. A touch that starts on the thumb moves the shared currentY, and
 * calculateProgress maps it back to a value rounded to one decimal, plus a direction and a ratio,
 * which are reported through the listener. setProgress goes the other way, and the open and custom
 * flags decide whether a touch drags, asks for a reset or asks for the equaliser to be applied.
 */
package com.telrizo.controlmoduel.model.btr3.eq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.controlmoduel.R;
import app.equalizer.geometry.EqCoordinate;
import com.telrizo.controlmoduel.model.btr3.b.callback.EqSeekBarListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The measured width is the thumb's intrinsic width and the height comes from the parent's spec; y
 * grows downward, so higher gains sit at smaller y.
 */
public class BEQVerticalSeekBar extends View{
    private Context context;
    private Paint paint;
    private EqSeekBarListener listener;
    private Drawable thumb;
    /** 刻度线 均为坐标 左边每行的两条横线**/
    private EqCoordinate[] leftCoordinates,rightCoordinates;
    /** 控件高度 **/
    private int height;
    /** 控件宽度，取 thumb 的宽度 **/
    private int thumbWidth;
    /**
     * Centre line of the track, running half a thumb past the top and bottom ticks so the thumb's
     * ends stay over it.
     */
    private EqCoordinate verticalLine;
    /**拖动定位的共同 Y 坐标**/
    private float currentY = -1;
    /**
     * Last value passed to setProgress; -100 marks that none has been set, so onMeasure leaves
     * currentY alone, and a real value of -100 would be treated the same way.
     */
    private float progress = -100;
    /** thumb的高度**/
    private int halfThumbHeight = -1,bottomLimit=-1,thumbHeight=-1,centerY = -1,centerX = -1;
    private int tickSpacing = -1;//每直挡距离
    //方向、幅度
    private int direction = 0;
    /**
     * Written by calculateProgress alongside direction and read by onSeekBarBandChanged; lies in
     * 0..1 while currentY stays between the outer ticks.
     */
    private float ratio = 0;
    //开启与自定义
    private boolean open = true,custom = false;
    /**滑动状态**/
    boolean dragging = false;
    /**配置********/
    private int horizontalLineColor,verticalLineColor,scrollBackgroundColor,thumbResId;
    private float horizontalLineWidth,verticalLineWidth;
    //==========================================================================
    public BEQVerticalSeekBar(Context context) {
        this(context,null);
    }

    public BEQVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BEQVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        try{
            this.context = context;
            // Any attribute not set in the layout falls back to the default passed to its getter;
            // the array is recycled once it has been read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EqVerticalSeekBar, defStyleAttr, 0);
            horizontalLineColor = ta.getColor(R.styleable.EqVerticalSeekBar_horizonline_color, ContextCompat.getColor(context, R.color.white_40));
            verticalLineColor = ta.getColor(R.styleable.EqVerticalSeekBar_verticalline_color,ContextCompat.getColor(context,R.color.white_40));
            scrollBackgroundColor = ta.getColor(R.styleable.EqVerticalSeekBar_scroll_background_color,Color.RED);
            horizontalLineWidth = ta.getDimension(R.styleable.EqVerticalSeekBar_horizonline_strokeWidth, 1);
            verticalLineWidth = ta.getDimension(R.styleable.EqVerticalSeekBar_verticalline_strokeWidth,2);
            thumbResId =  ta.getResourceId(R.styleable.EqVerticalSeekBar_eq_thumb_drawable, R.drawable.eq_pragressbar);
            ta.recycle();
            // The paint and thumb are created here so onMeasure can read the thumb size; if
            // initThumb throws, the catch below prints it and open keeps its field default of
            // true.
            initPaint();
            initThumb();
            // Whether the equaliser is on comes from shared preferences with a default of false,
            // so until it is set, a thumb touch with a listener calls onApply instead of dragging.
            open = context.getSharedPreferences("com.telrizo.btreqlizer",Context.MODE_PRIVATE).getBoolean("com.telrizo.eqisopen",false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initThumb(){
        try{
            thumb = getResources().getDrawable(thumbResId);
            if(thumb == null) throw new Exception(BEQVerticalSeekBar.class.getSimpleName()+this.getId() + " :---> please ensure Res Thumb correct!");
        }catch (Throwable throwable){
            // Rethrown unchecked; the constructor's catch prints it.
            throw sneakyThrow(throwable);
        }
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
            // Order matters: the fill is drawn over the ticks and the thumb last so it sits on
            // top, and drawProgressLine clamps currentY before drawThumb places the thumb. Any
            // failure, such as coordinates not yet built, is printed and the remaining steps of
            // this frame are skipped.
            checkPaint();
            drawTicks(canvas, paint);
            drawVerticalLine(canvas,paint);
            drawProgressLine(canvas,paint);
            drawThumb(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is taken from the spec whatever its mode, and the width spec is ignored.
        height = MeasureSpec.getSize(heightMeasureSpec);
        if (thumb!=null){
            thumbWidth = thumb.getIntrinsicWidth();
        }
        // With no size or no thumb nothing can be laid out, so the coordinate arrays stay unset
        // and later draws fail inside onDraw's catch.
        if(height == 0 || thumbWidth == 0){
            setMeasuredDimension(thumbWidth,height);
            return;
        }
        try{
            checkParams();
            /**common para**/
            centerY = height / 2;
            centerX = thumbWidth / 2;
            thumbHeight = thumb.getIntrinsicHeight();
            halfThumbHeight = thumbHeight / 2;
            bottomLimit = height - halfThumbHeight;
            // Twelve steps fit between the centre and half a thumb from the top. Example: height
            // 600 and thumb height 40 give centerY 300 and (300 - 20) / 12 = 23 by integer
            // division, leaving 4 pixels unused at each end.
            tickSpacing = (centerY - thumbHeight / 2) / 12;
            // Reapplies a value given to setProgress before this pass, when centerY and
            // tickSpacing were still -1. Both branches reduce to currentY = centerY - progress *
            // tickSpacing; with spacing 23, progress 2.5 gives 300 - 57.5 = 242.5 and -3.4 gives
            // 300 + 78.2 = 378.2.
            if(progress!=-100){//有归位操作
                if(progress == 0){
                    currentY = centerY;
                }else if(progress > 0){
                    float p1 = (float) Math.floor(progress);
                    float p2 = (progress-p1)*tickSpacing;
                    float distance = p1*tickSpacing+p2;
                    //直档
                    currentY = centerY - distance;
                }else {
                    float p1 = (float) Math.ceil(progress);
                    float p2 = (progress-p1)*tickSpacing;
                    float distance = p1*tickSpacing+p2;
                    currentY = centerY - distance;
                }
            }
            // The vertical line reads the left array, so it has to be built after it.
            initLeftCoordinates();
            initRightCoordinates();
            initVerticalLine();
        }catch (Exception e){
            e.printStackTrace();
        }
        setMeasuredDimension(thumbWidth,height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    private void initLeftCoordinates(){
        checkParams();
        // Left segments span from a sixth of the width to 5 pixels left of centre; with width 60
        // that is x 10 to 25.
        int x = thumbWidth / 6;
        int startX = x,stopX = thumbWidth/2 - 5;
        leftCoordinates = new EqCoordinate[25];
        // Index i sits at centerY + (i - 12) * tickSpacing, so index 0 is the top tick (+12), 12
        // is the centre and 24 is the bottom (-12). With centerY 300 and spacing 23, index 0 is at
        // y 24 and index 24 at y 576.
        for(int i=12;i>=0;i--){
            int distance = centerY - (12-i)*tickSpacing;
            leftCoordinates[i] = new EqCoordinate(startX,distance,stopX,distance);
        }
        for(int i=13;i<=24;i++){
            int distance = centerY + (i-12)*tickSpacing;
            leftCoordinates[i] = new EqCoordinate(startX,distance,stopX,distance);
        }
    }

    private void initRightCoordinates(){
        checkParams();
        // Mirror of the left side: with width 60, x runs 35 to 50, leaving a 10 pixel gap around
        // the centre line.
        int startX = thumbWidth / 2 + 5,stopX = thumbWidth - thumbWidth / 6;
        rightCoordinates = new EqCoordinate[25];
        for(int i=12;i>=0;i--){
            int distance = centerY - (12-i)*tickSpacing;
            rightCoordinates[i] = new EqCoordinate(startX,distance,stopX,distance);
        }
        for(int i=13;i<=24;i++){
            int distance = centerY + (i-12)*tickSpacing;
            rightCoordinates[i] = new EqCoordinate(startX,distance,stopX,distance);
        }
    }

    private void initVerticalLine(){
        try{
            // Requires both coordinate arrays to have been built first.
            if(leftCoordinates == null || rightCoordinates.length!=25)  throw new Exception("initVerticalCoordinate mLeftHorizontalCoordinates not init");
            int startAndStopX = thumbWidth / 2;
            // Extends half a thumb past the outer ticks; with the example numbers y runs from 4 to
            // 596.
            int y1 = (int) (leftCoordinates[0].getY1() - thumbHeight / 2);
            int y2 = (int) (leftCoordinates[24].getY1() + thumbHeight / 2);
            verticalLine = new EqCoordinate(startAndStopX, y1, startAndStopX,y2);
        }catch (Throwable throwable){
            throw sneakyThrow(throwable);
        }
    }

    private void checkParams(){
        try{
            if(thumbWidth<=0||height <= 0||thumb == null){
                throw new Exception("Params error,please checked!");
            }
        }catch (Throwable throwable){
            throw sneakyThrow(throwable);
        }
    }

    private void checkPaint(){
        try{
            if(paint == null){
                throw new Exception(BEQVerticalSeekBar.class.getSimpleName()+this.getId()+" : ---> please ensure Paint not null!");
            }
        }catch (Throwable throwable){
            throw sneakyThrow(throwable);
        }
    }

    /**绘制缩进数组**/
    private void drawTicks(Canvas canvas,Paint mPaint) {
        mPaint.setColor(horizontalLineColor);
        //向LineChart一样 步长为2
        for (int i = 0; i <= 24; i += 2) {
            if (i == 0) {
                mPaint.setStrokeWidth(horizontalLineWidth + 2);
            }else if(i== 24){
                mPaint.setStrokeWidth(horizontalLineWidth + 2);
            }
            else {
                mPaint.setStrokeWidth(horizontalLineWidth);
            }
            drawSegment(leftCoordinates[i], canvas, mPaint);
            drawSegment(rightCoordinates[i], canvas, mPaint);
        }
    }


    private void drawVerticalLine(Canvas canvas,Paint mPaint) {
        mPaint.setColor(verticalLineColor);
        mPaint.setStrokeWidth(verticalLineWidth);
        drawSegment(verticalLine, canvas, mPaint);
    }

    /**绘制进度条**/
    private void drawProgressLine(Canvas canvas,Paint mPaint) {
        //这里的curY基本已经准备好了,如果超出则强制修改下
        if(currentY <= 0) currentY = centerY;
        else if(currentY >= (height-thumbHeight/2)) currentY =  height - thumbHeight/2;
        // The clamp above turns the unset -1, or any y at or above 0, back to the centre, and
        // holds the fill at half a thumb from the bottom. The fill then runs from the centre to
        // the thumb, upward for boosts and downward for cuts.
        mPaint.setColor(scrollBackgroundColor);
        mPaint.setStrokeWidth(verticalLineWidth);
        canvas.drawLine(centerX,centerY,centerX,currentY,mPaint);
    }

    private void drawThumb(Canvas canvas) {
        checkParams();
        // The bounds set here each frame are reused by onTouchEvent as the hit area, so touches
        // are tested against the last drawn position.
        int top = (int) (currentY - thumbHeight / 2);
        int right = thumbWidth;
        int bottom =(int) (currentY + thumbHeight / 2);
        Rect rect = new Rect(0, top, right, bottom);
        thumb.setBounds(rect);
        thumb.draw(canvas);
    }

    private void drawSegment(EqCoordinate c,Canvas canvas,Paint mPaint) {
        try {
            if(c == null || canvas == null || mPaint == null) throw new Exception("c canvas  mPaint is null,please check!");
            canvas.drawLine(c.getX1(),c.getY1(), c.getX2(), c.getY2(), mPaint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**===================相关监听分割线=================================**/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            // A parameter error is only printed; the handling below still runs.
            checkParams();
        }catch (Exception e){
            e.printStackTrace();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Only a press on the drawn thumb can start a drag; a press elsewhere falls
                // through and the method still returns true.
                if (thumb.getBounds().contains(x,y)) {
                    dragging = true;
                    if(listener!=null){
                        listener.onSeekBarTouched(this);
                        // With a listener, the drag continues only when the equaliser is open and
                        // in custom mode. Open but not custom asks for a reset, and closed asks
                        // for apply. Returning false declines the gesture, so the move and up
                        // events that follow are not delivered here. Without a listener the drag
                        // starts whatever the flags are.
                        if(!custom && open){
                            listener.onReset();
                            dragging = false;
                            return false;
                        }
                        if(!open){
                            listener.onApply();
                            dragging = false;
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The order is: move currentY, compute the value (which also sets direction and
                // ratio), redraw, then notify, so listeners see the new band data.
                if(dragging && open && custom){
                    try {
                        updateCurYByEvent(event);
                        double num = calculateProgress();
                        invalidate();
                        if(listener!=null){
                            listener.onSeekBarValueChanged(this,(float) num);
                            listener.onSeekBarBandChanged(this,direction,ratio,(float)num);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(dragging){
                    if(listener!=null){
                        try {
                            // Reports the final value with the raw y even when no move happened,
                            // as on a tap on the thumb.
                            float finalProgress = calculateProgress();
                            listener.onSeekBarRangeChanged(this,currentY,finalProgress);
                        }catch (Exception  e){
                            e.printStackTrace();
                        }
                    }
                    dragging = false;
                }
                break;
        }
        return true;
    }

    private void updateCurYByEvent(MotionEvent event){
        try{
            checkParams();
            if(leftCoordinates ==null) throw new Exception(BEQVerticalSeekBar.class.getSimpleName()+ this.getId() + " : --> caculateCurYByMoveEvent not init!");
            float curY = event.getY();
            // Keeps the touch between the top and bottom tick, so the value cannot pass ±12 and
            // the thumb centre stays on the scale.
            if(curY <= leftCoordinates[0].getY1()) currentY = leftCoordinates[0].getY1();
            else  if(curY >= leftCoordinates[24].getY1()) currentY = leftCoordinates[24].getY1();
            else currentY = curY;
        }catch (Throwable throwable){
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 注意大家都只能读不能修改，所以最直接利用mCurrentY，如果不可修改
     * 则拷贝一份参与运算
     */
    private float calculateProgress(){
        try {
            float num = 0;
            // Finds the band between two neighbouring ticks that holds currentY, and its whole
            // part num, where tick i stands for 12 - i. Below the centre the offset is measured
            // down from the band's upper tick, and above it up from the lower tick, so it grows
            // away from the centre.
            EqCoordinate[] coordinates = leftCoordinates;
            if(coordinates == null) throw new Exception("caculateProgressByCurY mLeftHorizontalCoordinates param is null,please check!");
            float curY = currentY;
            //得到未处理过的刻度值之前 浮点数据
            float progresss = 0;
            //点集遍历
            if (curY >= coordinates[24].getY1()) {
                progresss = coordinates[24].getY1();
                direction =-1;
                num = -12;
            }
            else if (curY < coordinates[24].getY1() && curY > coordinates[23].getY1()) {
                // Between ticks 23 and 24 the whole part is -11; a y half a step below tick 23
                // gives an offset of 11.5 with spacing 23, and the final value -11 - 0.5 = -11.5.
                progresss = curY - coordinates[23].getY1();
                num = -11;
                direction = -1;
            }
            else if (curY <= coordinates[23].getY1() && curY > coordinates[22].getY1()) {
                progresss = curY - coordinates[22].getY1();
                num = -10;
                direction = -1;
            }
            else if (curY <= coordinates[22].getY1() && curY > coordinates[21].getY1()) {
                progresss = curY - coordinates[21].getY1();
                num = -9;
                direction = -1;
            }
            else if(curY <= coordinates[21].getY1() && curY > coordinates[20].getY1()){
                progresss = curY - coordinates[20].getY1();
                num = -8;
                direction = -1;
            }
            else if(curY <= coordinates[20].getY1() && curY > coordinates[19].getY1()){
                progresss = curY - coordinates[19].getY1();
                num = -7;
                direction = -1;
            }
            else if(curY <= coordinates[19].getY1() && curY > coordinates[18].getY1()){
                progresss = curY - coordinates[18].getY1();
                num = -6;
                direction = -1;
            }
            else if(curY <= coordinates[18].getY1() && curY > coordinates[17].getY1()) {
                progresss = curY - coordinates[17].getY1();
                num = -5;
                direction = -1;
            }
            else if(curY <= coordinates[17].getY1() && curY > coordinates[16].getY1()){
                progresss = curY - coordinates[16].getY1();
                num = -4;
                direction = -1;
            }
            else if(curY <= coordinates[16].getY1() && curY > coordinates[15].getY1()){
                progresss = curY - coordinates[15].getY1();
                num = -3;
                direction = -1;
            }
            else if(curY <= coordinates[15].getY1() && curY > coordinates[14].getY1()){
                progresss = curY - coordinates[14].getY1();
                num = -2;
                direction = -1;
            }
            else if(curY <= coordinates[14].getY1() && curY > coordinates[13].getY1()){
                progresss = curY - coordinates[13].getY1();
                num = -1;
                direction = -1;
            }
            else if(curY <= coordinates[13].getY1() && curY > coordinates[12].getY1()){
                // Just below the centre num is 0 and only direction carries the sign; a y exactly
                // on tick 13 gives an offset of one full spacing and ends as -1.
                progresss = curY - coordinates[12].getY1();
                num = 0;
                direction = -1;
            }
            else if(curY <= coordinates[12].getY1() && curY > coordinates[11].getY1()){
                // Exactly at the centre tick this branch gives offset 0, value 0 and direction +1.
                progresss = coordinates[12].getY1() - curY;
                num = 0;
                direction = 1;
            }
            else if(curY <= coordinates[11].getY1() && curY > coordinates[10].getY1()){
                progresss = coordinates[11].getY1() - curY;
                num = 1;
                direction = 1;
            }
            else if(curY <= coordinates[10].getY1() && curY > coordinates[9].getY1()){
                progresss = coordinates[10].getY1() - curY;
                num = 2;
                direction = 1;
            }
            else if(curY <= coordinates[9].getY1() && curY > coordinates[8].getY1()){
                progresss = coordinates[9].getY1() - curY;
                num = 3;
                direction = 1;
            }
            else if(curY <= coordinates[8].getY1() && curY > coordinates[7].getY1()){
                progresss = coordinates[8].getY1() - curY;
                num = 4;
                direction = 1;
            }
            else if(curY <= coordinates[7].getY1() && curY > coordinates[6].getY1()){
                progresss = coordinates[7].getY1() - curY;
                num = 5;
                direction = 1;
            }
            else if(curY <= coordinates[6].getY1() && curY > coordinates[5].getY1()){
                progresss = coordinates[6].getY1() - curY;
                num = 6;
                direction = 1;
            }
            else if(curY <= coordinates[5].getY1() && curY > coordinates[4].getY1()){
                progresss = coordinates[5].getY1() - curY;
                num = 7;
                direction = 1;
            }
            else if(curY <= coordinates[4].getY1() && curY > coordinates[3].getY1()){
                progresss = coordinates[4].getY1() - curY;
                num = 8;
                direction = 1;
            }
            else if(curY <= coordinates[3].getY1() && curY > coordinates[2].getY1()){
                progresss = coordinates[3].getY1() - curY;
                num = 9;
                direction = 1;
            }
            else if(curY <= coordinates[2].getY1() && curY > coordinates[1].getY1()){
                progresss = coordinates[2].getY1() - curY;
                num = 10;
                direction = 1;
            }
            else if(curY <= coordinates[1].getY1() && curY > coordinates[0].getY1()){
                progresss = coordinates[1].getY1() - curY;
                num = 11;
                direction = 1;
            }
            else if(curY <= coordinates[0].getY1()){
                progresss = 0;
                direction = 1;
                num = 12;
            }
            else {
                // Reached only when no comparison holds, as when curY is NaN.
                progresss = 0;
                direction = 0;
                num = 0;
            }
            BigDecimal bs1 = new BigDecimal(progresss);
            BigDecimal bs2 = new BigDecimal(tickSpacing);
            // The offset over the spacing, rounded half up to one decimal: offset 7 with spacing
            // 23 is 0.304, giving 0.3. A tickSpacing of 0 makes divide throw ArithmeticException.
            float progress = (bs1.divide(bs2, 1, RoundingMode.HALF_UP)).floatValue();
            // The end bands are fixed at ±12 and the centre bands take their sign from direction.
            // The others add the fraction away from num, so 3 with 0.3 gives 3.3 and -3 gives
            // -3.3.
            if(num == -12){
                progress = -12;
            }else if(num == 12){
                progress = 12;
            }else if(num == 0){
                if(direction == -1){
                    progress = -progress;
                }
            }else if(num < 0){
                progress = num - progress;
            }else {
                progress = num + progress;
            }

            //幅度：偏离中线的距离占半程的比例
            float dis = (this.height - this.thumbHeight) / 2;
            if(progress != -12 && progress != 12){
                float distance = 0;
                if(direction == 1){
                    distance = coordinates[12].getY1() - curY;
                }else if(direction == -1){
                    distance = curY - coordinates[12].getY1();
                }
                ratio = distance / dis;
            }else{
                ratio = 1;
            }
            return progress;
        }catch (Throwable  throwable){
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Places the thumb at centerY - progress * tickSpacing and redraws without notifying the
     * listener. The value is kept because centerY and tickSpacing are still -1 before the first
     * measure, and onMeasure then places it again with the real geometry.
     */
    public void setProgress(float progress){
        this.progress = progress;
        if(progress == 0){
            currentY = centerY;
        }else if(progress > 0){
            float p1 = (float) Math.floor(progress);
            float p2 = (progress-p1)*tickSpacing;
            float distance = p1*tickSpacing+p2;
            //直档
            currentY = centerY - distance;
        }else {
            float p1 = (float) Math.ceil(progress);
            float p2 = (progress-p1)*tickSpacing;
            float distance = p1*tickSpacing+p2;
            currentY = centerY - distance;
        }
        invalidate();
    }

    public void setSeekBarListener(EqSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Custom mode, together with open, is needed for a drag to move the thumb.
     */
    public void setCustome(boolean custom){
        this.custom = custom;
    }

    public void setOpen(boolean open){
        // Replaces the value read from shared preferences in the constructor; nothing is written
        // back here.
        this.open = open;
    }
    /**
     * 释放引用的资源
     */
    public void release(){
        // Drops the references the view holds. Afterwards onDraw fails at checkPaint and its catch
        // prints the error, so nothing more is drawn.
        listener = null;
        thumb = null;
        paint = null;
        verticalLine = null;
        if(rightCoordinates!=null){
            for(EqCoordinate coordinate: rightCoordinates){
                coordinate = null;
            }
            rightCoordinates = null;
        }
        if(leftCoordinates!=null){
            for(EqCoordinate coordinate : leftCoordinates){
                coordinate = null;
            }
            leftCoordinates = null;
        }
    }

    /** 不声明地抛出受检异常 **/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast to the inferred T (RuntimeException at each call site) is erased, so
        // a checked exception passes through methods without a throws clause. The RuntimeException
        // return type lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) throwable;
    }
}
