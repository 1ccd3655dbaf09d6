/*
 * A vertical slider view whose value runs from -12 to +12 around a center mark. onMeasure takes
 * the width from the thumb drawable and the height from the spec, then derives the center, the
 * step height and 25 tick coordinates per side. onDraw uses these to draw every other tick, a
 * center rail, a segment from the center to the thumb, and the thumb itself. A drag that starts on
 * the thumb's last drawn bounds moves it only while both open and custom are set. The thumb Y is
 * clamped between the top and bottom ticks, converted back to a progress value and a percentage,
 * and reported through EqSeekBarListener. calculateYByProgress maps the other way, and the stored
 * progress is applied again on the next measure.
 */
package com.telrizo.equalizermodule.views;

import android.annotation.SuppressLint;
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

import com.telrizo.music.R;
import com.telrizo.music.util.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.equalizer.geometry.EqCoordinate;
import app.equalizer.seekbar.EqSeekBarListener;

/**
 * Geometry fields start at -1 and stay unusable until onMeasure sees a nonzero height and thumb
 * width; mProgress starts at -100, which onMeasure treats as no progress set.
 */
public class EqVerticalSeekBar extends View {
    private static final java.lang.String TAG = "VerticalSeekBar";
    static {
        LogUtil.addLogKey(TAG, false);
    }
    /**
     * 初始进度
     */
    private float mProgress = -100;
    /**
     * Colors come from the styled attributes at indices 2, 5 and 4; the horizontal and vertical
     * colors default to R.color.white_40 and the progress color to red.
     */
    private int mHorizontalColor, mVerticalColor, mProgressColor;
    /**
     * 当前mThumb所在的Y轴位置
     */
    private float mCurrentThumbY = -1;
    /**
     * mThumb高度的一半
     */
    private int mThumbHalfHeight = -1;
    /**
     * 滑道底部Y坐标
     */
    private int mBottomY = -1;

    /**
     * Stroke widths in pixels; ticks 0 and 24 are drawn 2 wider than mHorizontalStrokeWidth, and
     * the rail and progress segment both use mLineStrokeWidth.
     */
    private float mHorizontalStrokeWidth, mLineStrokeWidth;
    /**
     * mWith is the thumb drawable's intrinsic width, not the width from the measure spec; mHeight
     * is the size of the height spec.
     */
    private int mWith, mHeight;
    /**
     * mThumb高度
     */
    private int mThumbHeight = -1;
    /**
     * 记录滑道中间Y坐标
     */
    private int mCenteY = -1;
    /**
     * 记录滑道X坐标
     */
    private int mCenterX = -1;
    /**
     * 每个刻度之间的高度
     */
    private int mStepHeight = -1;
    /**
     * 表示进度是+还是-，0:无进度，-1：负进度，1：正进度
     */
    private int mPlusMinusType = 0;
    /**
     * 刻度值百分比值
     */
    private float mCurrentPercent = 0;
    /**
     * 设置滑道两边左边横线集合
     */
    private EqCoordinate[] mLeftHorizontalCoordinates;
    /**
     * 设置滑道两边右边横线集合
     */
    private EqCoordinate[] mRightHorizontalCoordinates;
    /**
     * 中心垂直线
     */
    private EqCoordinate mVerticalCoordinate;
    /**
     * One Paint is shared by the tick, rail and progress steps; each sets its own color and stroke
     * width before drawing, so their order in onDraw does not carry settings over.
     */
    private Paint mPaint;
    /**
     * 滑道Thumb
     */
    private Drawable mThumb;
    /**
     * 滑道Thumb的资源id
     */
    private int thumbResId;

    /**
     * Read from shared preferences in the constructor and settable through setOpen; when false and
     * a listener is set, a press on the thumb is handed back through onRelease and no drag starts.
     */
    private boolean open = true;

    /**
     * The thumb can be dragged only while custom and open are both true; with a listener set, open
     * true and custom false turns a press on the thumb into onReset.
     */
    private boolean custom = false;

    /**
     * Optional; each callback below is behind a null check, and release clears it.
     */
    private EqSeekBarListener eqSeekBarListener;

    public EqVerticalSeekBar(Context context) {
        this(context, null);
    }

    public EqVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    public EqVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        try {
            // Attributes are read by index into the EqVerticalSeekBar styleable, so the indices
            // must match the attribute order in that declaration.
            TypedArray array = context.obtainStyledAttributes(attrs, com.telrizo.music.R.styleable.EqVerticalSeekBar, defStyleAttr, 0);
            mHorizontalColor = array.getColor(2, ContextCompat.getColor(context, R.color.white_40));
            mVerticalColor = array.getColor(5, ContextCompat.getColor(context, R.color.white_40));
            mProgressColor = array.getColor(4, Color.RED);
            mHorizontalStrokeWidth = array.getDimension(3, 1f);
            mLineStrokeWidth = array.getDimension(6, 2f);
            thumbResId = array.getResourceId(0, R.drawable.eq_pragressbar);
            array.recycle();
            initPaint();
            // Any exception here, including a missing thumb, skips the preference read below and
            // leaves open at its field default of true.
            initThumb();//必须设置mThumb
            // The stored flag defaults to false when the key is absent, which blocks dragging
            // until setOpen(true) is called.
            open = context.getSharedPreferences("com.telrizo.eqlizer", Context.MODE_PRIVATE).getBoolean("com.telrizo.eqisopen", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘画左右横线
     *
     * @param canvas Canvas
     * @param paint  画笔
     */
    private void drawHorizontalLines(Canvas canvas, Paint paint) throws Exception {
        paint.setColor(mHorizontalColor);
        // Only even indices are drawn, giving 13 visible ticks per side two steps apart; the odd
        // entries still serve as band edges in calculateProgressByCurY.
        for (int i = 0; i <= 24; i++) {
            if (i % 2 != 0) {//第二根线跳过
                continue;
            } else {
                // The outermost ticks, 0 at the top and 24 at the bottom, are drawn 2 px thicker.
                if (i == 0) {//第0根线
                    paint.setStrokeWidth(mHorizontalStrokeWidth + 2);
                } else if (i == 24) {//第24根线
                    paint.setStrokeWidth(mHorizontalStrokeWidth + 2);
                } else {
                    paint.setStrokeWidth(mHorizontalStrokeWidth);
                }
            }
            // If onMeasure never built the arrays, indexing here throws; onDraw catches it, and
            // the rail, progress segment and thumb are then not drawn that frame.
            drawLine(mLeftHorizontalCoordinates[i], canvas, paint);
            drawLine(mRightHorizontalCoordinates[i], canvas, paint);
        }
    }

    /**
     * 绘制中间竖线
     *
     * @param canvas Canvas
     * @param paint  画笔
     */
    private void drawVerticalLine(Canvas canvas, Paint paint) throws Exception {
        paint.setColor(mVerticalColor);
        paint.setStrokeWidth(mLineStrokeWidth);
        drawLine(mVerticalCoordinate, canvas, paint);
    }

    /**
     * 绘制移动后的进度竖线
     *
     * @param canvas Canvas
     * @param paint  画笔
     */
    private void drawProgressLine(Canvas canvas, Paint paint) {
        // A thumb Y of 0 or less, including the initial -1, counts as unset and is moved to the
        // center, so an untouched bar shows a zero-length segment; drawThumb then uses this
        // corrected Y.
        if (mCurrentThumbY <= 0) {
            mCurrentThumbY = mCenteY;
        } else if (mCurrentThumbY >= mHeight - mThumbHeight / 2) {
            mCurrentThumbY = mHeight - mThumbHeight / 2;
        }
        paint.setColor(mProgressColor);
        paint.setStrokeWidth(mLineStrokeWidth);
        // The segment runs from the center mark to the thumb: upward for positive progress,
        // downward for negative.
        canvas.drawLine(mCenterX, mCenteY, mCenterX, mCurrentThumbY, paint);
    }

    /**
     * 手动绘制线的方法
     *
     * @param eqCoordinate EqCoordinate
     * @param canvas       Canvas
     * @param mPaint       画笔
     */
    private void drawLine(EqCoordinate eqCoordinate, Canvas canvas, Paint mPaint) throws Exception {
        // Throws instead of drawing when any argument is null; callers depend on the catch in
        // onDraw.
        if (eqCoordinate == null || canvas == null || mPaint == null) {
            throw new Exception("c canvas  mPaint is null,please check!");
        }
        canvas.drawLine(eqCoordinate.getX1(), eqCoordinate.getY1(), eqCoordinate.getX2(), eqCoordinate.getY2(), mPaint);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化滑道Thumb
     */
    private void initThumb() throws Exception {
        // Resolves the thumb from the attribute resource id, which defaults to
        // R.drawable.eq_pragressbar; onMeasure takes the view width and the thumb height from it.
        mThumb = getResources().getDrawable(thumbResId);
        if (mThumb == null) {
            throw new Exception(TAG + getId() + " :---> please ensure Res Thumb correct!");
        }
        LogUtil.e(TAG, getId() + " :" + "initThumb", "init end" + "--------------->mWith = " + mWith);
    }

    /**
     * 初始化左边横线坐标
     */
    private void initLeftCoordinates() throws Exception {
        checkParams();
        // Left ticks span from one sixth of the width to 5 px short of the center; a width of 60
        // gives x 10 to 25.
        int startX = mWith / 6;
        int endX = mWith / 2 - 5;
        //初始化25个左边坐标
        mLeftHorizontalCoordinates = new EqCoordinate[25];
        //初始化中线及以上13个坐标
        for (int i = 12; i >= 0; i--) {
            // Index 12 lies on the center and each lower index is one step higher; with center 150
            // and step 10, index 0 sits at y 30.
            int startY = mCenteY - (12 - i) * mStepHeight;
            EqCoordinate eqCoordinate = new EqCoordinate(startX, startY, endX, startY);
            mLeftHorizontalCoordinates[i] = eqCoordinate;
        }
        //初始化中线以下12个坐标
        for (int i = 13; i <= 24; i++) {
            // Indices 13 to 24 step downward, so index 24 sits at center plus 12 steps, y 270 in
            // the same example.
            int startY = mCenteY + (i - 12) * mStepHeight;
            EqCoordinate eqCoordinate = new EqCoordinate(startX, startY, endX, startY);
            mLeftHorizontalCoordinates[i] = eqCoordinate;
        }
    }

    /**
     * 初始化右边横线坐标
     */
    private void initRightCoordinates() throws Exception {
        checkParams();
        // Mirrors the left side with a 5 px gap on the far side of the center; a width of 60 gives
        // x 35 to 50.
        int startX = mWith / 2 + 5;
        int endX = mWith - mWith / 6;
        //初始化25个右边坐标
        mRightHorizontalCoordinates = new EqCoordinate[25];
        //初始化中线及以上13个坐标
        for (int i = 12; i >= 0; i--) {
            // The Y positions match the left side exactly; calculateProgressByCurY and
            // calculateCurYByMoveEvent read only the left array.
            int startY = mCenteY - (12 - i) * mStepHeight;
            EqCoordinate eqCoordinate = new EqCoordinate(startX, startY, endX, startY);
            mRightHorizontalCoordinates[i] = eqCoordinate;
        }
        //初始化中线以下12个坐标
        for (int i = 13; i <= 24; i++) {
            int startY = mCenteY + (i - 12) * mStepHeight;
            EqCoordinate eqCoordinate = new EqCoordinate(startX, startY, endX, startY);
            mRightHorizontalCoordinates[i] = eqCoordinate;
        }
    }

    /**
     * 初始化mVerticalCoordinate，中间的垂直线
     */
    private void initVerticalCoordinate() throws Exception {
        // Needs the arrays from initLeftCoordinates and initRightCoordinates, so it must run after
        // them.
        if (mLeftHorizontalCoordinates == null || mRightHorizontalCoordinates.length != 25) {
            throw new Exception("initVerticalCoordinate mLeftHorizontalCoordinates not init");
        }
        // The rail extends half a thumb past the top and bottom ticks; with ticks at 30 and 270
        // and a 40 px thumb it runs from 10 to 290.
        mVerticalCoordinate = new EqCoordinate(mWith / 2, (int) (mLeftHorizontalCoordinates[0].getY1() - mThumbHeight / 2),
                mWith / 2, (int) (mLeftHorizontalCoordinates[24].getY1() + mThumbHeight / 2));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.e(TAG, getId() + " :onDraw",
                "--> start! \n  -----------------------------------------------------------");
        try {
            // Steps run from back to front, with the thumb last so it sits on top; the first step
            // that throws skips all later layers for that frame.
            checkPaint();
            drawHorizontalLines(canvas, mPaint);
            drawVerticalLine(canvas, mPaint);
            drawProgressLine(canvas, mPaint);
            drawThumb(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtil.e(TAG, getId() + " :onLayout ---------> start ",
                " \n **************************************************");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.i(TAG, "onMeasure",
                "--> start! \n -------------------------------------------------------------");
        // The spec mode is ignored: the height is the spec's size and the width comes from the
        // thumb.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.e(TAG, getId() + " :onMeasure", "mThumb == null ? " + (mThumb == null) + " : " + "mHeight = " + mHeight);
        if (mThumb != null) {
            mWith = mThumb.getIntrinsicWidth();
        }
        // With a zero size the geometry and coordinate arrays are not built, so drawing and
        // dragging fail until a later measure gets real dimensions.
        if (mHeight == 0 || mWith == 0) {
            setMeasuredDimension(mWith, mHeight);
            return;
        }
        try {
            // Both sizes are positive here, so this throws only when the thumb has been cleared,
            // as after release; the old geometry then stays in place.
            checkParams();
            mCenteY = mHeight / 2;
            mCenterX = mWith / 2;
            mThumbHeight = mThumb.getIntrinsicHeight();
            mThumbHalfHeight = mThumbHeight / 2;
            mBottomY = mHeight - mThumbHalfHeight;
            // Twelve steps fill half the track minus half a thumb, using integer division; a
            // height of 300 and a thumb of 40 give (150 - 20) / 12 = 10.
            mStepHeight = (mCenteY - mThumbHeight / 2) / 12;
            // -100 marks no progress set; otherwise the thumb is placed from the stored progress,
            // so a value set before the first measure is applied here with real geometry.
            if (mProgress != -100) {
                LogUtil.i(TAG, getId() + " :onMeasure",
                        "--> mProgress= " + mProgress + " \n -------------------------------------------------------------");
                if (mProgress == 0) {
                    mCurrentThumbY = mCenteY;
                } else if (mProgress > 0) {
                    // floor * step + fraction * step equals progress * step, so Y = center -
                    // progress * step; progress 2.5 with step 10 gives 150 - 25 = 125.
                    double floor = Math.floor(mProgress);
                    float tmp = mProgress - (float) floor;
                    float i = (float) floor * mStepHeight + tmp * mStepHeight;
                    mCurrentThumbY = mCenteY - i;
                } else {
                    // For negative values ceil keeps the whole part toward zero and the fraction
                    // negative; -2.5 gives -20 - 5 = -25, so Y = 150 + 25 = 175.
                    double ceil = Math.ceil(mProgress);
                    float tmp = mProgress - (float) ceil;
                    float i = (float) ceil * mStepHeight + tmp * mStepHeight;
                    mCurrentThumbY = mCenteY - i;
                }
            }
            LogUtil.i(TAG, getId() + " :onMeasure",
                    "--> curY= " + mCurrentThumbY + " \n -------------------------------------------------------------");
            // The coordinate arrays are rebuilt on every measure so they follow the current
            // height.
            initLeftCoordinates();
            initRightCoordinates();
            initVerticalCoordinate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The measured width is the thumb's width whatever the width spec asks for.
        setMeasuredDimension(mWith, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.e(TAG, getId() + " :onLayout ---------> start ",
                " \n **************************************************");
    }

    /**
     * mThumb被触摸到标识
     */
    boolean touchInThumb = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A failed check is only logged; event handling still proceeds.
        try {
            checkParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Hit-tests against the bounds set by the last drawThumb, so a gesture can only
                // start on the thumb as last drawn.
                if (mThumb.getBounds().contains(x, y)) {
                    touchInThumb = true;
                    if (eqSeekBarListener != null) {
                        eqSeekBarListener.onProgressStart(this);
                        // With a listener, open false gives the gesture back through onRelease,
                        // open true with custom false asks for onReset, and only both true keeps
                        // touchInThumb for dragging; returning false from ACTION_DOWN means this
                        // view gets no further events for that gesture.
                        if (custom || !open) {
                            if (!open) {
                                eqSeekBarListener.onRelease();
                                touchInThumb = false;
                                return false;
                            }
                        } else {
                            eqSeekBarListener.onReset();
                            touchInThumb = false;
                            return false;
                        }
                    }
                }
                LogUtil.e(TAG, getId() + " :onTouchEvent ACTION_DOWN", " isTouchInThumb = " + touchInThumb);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.i(TAG, getId() + " :onTouchEvent ACTION_MOVE", " isTouchInThumb = " + touchInThumb);
                // Both flags are checked again on each move, so changing them mid-gesture stops or
                // allows dragging at once.
                if (touchInThumb && open && custom) {
                    try {
                        // Y is clamped first and then converted back to progress, which also
                        // refreshes mPlusMinusType and mCurrentPercent for onProgressUpdate.
                        calculateCurYByMoveEvent(event);
                        double result = calculateProgressByCurY();
                        LogUtil.e(TAG, getId() + " :onTouchEvent ACTION_MOVE", " result = " + result);
                        // invalidate only schedules a redraw; the new thumb Y shows in the next
                        // onDraw.
                        invalidate();
                        if (eqSeekBarListener != null) {
                            eqSeekBarListener.onProgressChanged(this, (float) result);
                            eqSeekBarListener.onProgressUpdate(this, mPlusMinusType, mCurrentPercent, (float) result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reports the final thumb Y and progress once for each gesture that started on the
                // thumb.
                if (eqSeekBarListener != null && touchInThumb) {
                    try {
                        float progress = (float) calculateProgressByCurY();
                        eqSeekBarListener.onProgressMoved(this, mCurrentThumbY, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared at the end of every gesture, so the next one must hit the thumb again.
                touchInThumb = false;
                break;
            default:
                break;
        }
        // Every other event is consumed, including presses that miss the thumb.
        return true;
    }

    /**
     * 判断Paint是否为空
     */
    private void checkPaint() throws Exception {
        if (mPaint == null) {
            throw new Exception(TAG + getId() + " : ---> please ensure Paint not null!");
        }
    }

    /**
     * 判断一些参数是否符合条件
     */
    private void checkParams() throws Exception {
        // mWith comes only from the thumb, so a zero-width drawable or a zero height fails this
        // check.
        if (mWith <= 0 || mHeight <= 0 || mThumb == null) {
            throw new Exception("Params error,please checked!");
        }
    }

    /**
     * 绘制Thumb
     *
     * @param canvas Canvas
     */
    private void drawThumb(Canvas canvas) throws Exception {
        LogUtil.e(TAG, getId() + " :drawThumb",
                "--> start!  curY = " + mCurrentThumbY + "\n  -----------------------------------------------------------");
        checkParams();
        // The thumb spans the full view width and is centered on mCurrentThumbY; Y 125 with a 40
        // px thumb gives bounds from 105 to 145.
        Rect rect = new Rect(0, (int) (mCurrentThumbY - mThumbHeight / 2), mWith, (int)
                (mCurrentThumbY + mThumbHeight / 2));
        // These bounds are what ACTION_DOWN later hit-tests against.
        mThumb.setBounds(rect);
        mThumb.draw(canvas);
    }

    /**
     * 使用移动当前Thumb的Y坐标计算当前百分比
     */
    private float calculateProgressByCurY() throws Exception {
        // Needs the left tick coordinates built by onMeasure.
        if (mLeftHorizontalCoordinates == null) {
            throw new Exception("caculateProgressByCurY mLeftHorizontalCoordinates param is null,please check!");
        }
        float sectionHeight = 0.0f;
        float f = 0f;
        //计算Thumb在那个区间
        if (mCurrentThumbY >= mLeftHorizontalCoordinates[24].getY1()) {//如果在最低点及大于以下
            sectionHeight = mLeftHorizontalCoordinates[24].getY1();
            f = -12;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY < mLeftHorizontalCoordinates[24].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[23].getY1()) {//如果在第24和23根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[23].getY1();
            f = -11;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[23].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[22].getY1()) {//如果在第23和22根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[22].getY1();
            f = -10;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[22].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[21].getY1()) {//如果在第22和21根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[21].getY1();
            f = -9;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[21].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[20].getY1()) {//如果在第21和20根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[20].getY1();
            f = -8;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[20].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[19].getY1()) {//如果在第20和19根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[19].getY1();
            f = -7;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[19].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[18].getY1()) {//如果在第19和18根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[18].getY1();
            f = -6;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[18].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[17].getY1()) {//如果在第18和17根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[17].getY1();
            f = -5;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[17].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[16].getY1()) {//如果在第17和16根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[16].getY1();
            f = -4;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[16].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[15].getY1()) {//如果在第16和15根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[15].getY1();
            f = -3;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[15].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[14].getY1()) {//如果在第15和14根线之间
            // Example with center 150 and step 10: Y 153 lies between tick 15 (160) and tick 14
            // (150), so sectionHeight is 3, f is -2 and the result is -2.3.
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[14].getY1();
            f = -2;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[14].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[13].getY1()) {//如果在第14和13根线之间
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[13].getY1();
            f = -1;
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[13].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[12].getY1()) {//如果在第13和12根线之间
            // Between the center and the first tick below it, f stays 0 and only the sign type
            // marks the value as negative.
            sectionHeight = mCurrentThumbY - mLeftHorizontalCoordinates[12].getY1();
            mPlusMinusType = -1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[12].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[11].getY1()) {//如果在第12和11根线之间
            // A thumb exactly on the center falls in this band with sectionHeight 0, so it reports
            // 0 with a positive type.
            sectionHeight = mLeftHorizontalCoordinates[12].getY1() - mCurrentThumbY;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[11].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[10].getY1()) {//如果在第11和10根线之间
            sectionHeight = mLeftHorizontalCoordinates[11].getY1() - mCurrentThumbY;
            f = 1;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[10].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[9].getY1()) {//如果在第10和9根线之间
            sectionHeight = mLeftHorizontalCoordinates[10].getY1() - mCurrentThumbY;
            f = 2;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[9].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[8].getY1()) {//如果在第9和8根线之间
            sectionHeight = mLeftHorizontalCoordinates[9].getY1() - mCurrentThumbY;
            f = 3;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[8].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[7].getY1()) {//如果在第8和7根线之间
            sectionHeight = mLeftHorizontalCoordinates[8].getY1() - mCurrentThumbY;
            f = 4;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[7].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[6].getY1()) {//如果在第7和6根线之间
            sectionHeight = mLeftHorizontalCoordinates[7].getY1() - mCurrentThumbY;
            f = 5;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[6].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[5].getY1()) {//如果在第6和5根线之间
            sectionHeight = mLeftHorizontalCoordinates[6].getY1() - mCurrentThumbY;
            f = 6;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[5].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[4].getY1()) {//如果在第5和4根线之间
            sectionHeight = mLeftHorizontalCoordinates[5].getY1() - mCurrentThumbY;
            f = 7;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[4].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[3].getY1()) {//如果在第4和3根线之间
            sectionHeight = mLeftHorizontalCoordinates[4].getY1() - mCurrentThumbY;
            f = 8;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[3].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[2].getY1()) {//如果在第3和2根线之间
            sectionHeight = mLeftHorizontalCoordinates[3].getY1() - mCurrentThumbY;
            f = 9;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[2].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[1].getY1()) {//如果在第2和1根线之间
            sectionHeight = mLeftHorizontalCoordinates[2].getY1() - mCurrentThumbY;
            f = 10;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[1].getY1() && mCurrentThumbY >
                mLeftHorizontalCoordinates[0].getY1()) {//如果在第1和0根线之间
            sectionHeight = mLeftHorizontalCoordinates[1].getY1() - mCurrentThumbY;
            f = 11;
            mPlusMinusType = 1;
        } else if (mCurrentThumbY <= mLeftHorizontalCoordinates[0].getY1()) {//如果在第0根线往上
            // At or above the top tick the value is pinned to 12 and sectionHeight stays 0.
            f = 12;
            mPlusMinusType = 1;
        } else {
            mPlusMinusType = 0;
        }
        // The fraction of a step is rounded half up to one decimal place, so values move in 0.1
        // steps: 3 / 10 gives 0.3 and 4.5 / 10 gives 0.5. A step height of 0 makes divide throw
        // ArithmeticException, which the touch handler catches.
        float val = new BigDecimal(sectionHeight).divide(new BigDecimal(mStepHeight), 1, RoundingMode.HALF_UP).floatValue();
        // The ends are pinned to exactly -12 and 12.
        if (f == -12) {//判断如果在底部以下
            val = -12;
        } else if (f == 12) {//判断如果在顶部以上
            val = 12;
        } else if (f == 0) {//与时刻度0进行处理
            if (mPlusMinusType == -1) {
                val = -val;
            }
        } else {
            // Below the center the fraction extends away from zero: f -2 with 0.3 gives -2.3,
            // while f 2 with 0.3 gives 2.3.
            if (f < 0) {//如果在负刻度区间
                val = f - val;
            } else {
                val += f;
            }
        }

        // Half the track minus half a thumb, computed in int before widening to float; a height of
        // 300 and a thumb of 40 give 130.
        float sectionAllHeight = (mHeight - mThumbHeight) / 2;
        // At either end the percentage is set to exactly 1.
        if (val == -12 || val == 12) {
            mCurrentPercent = 1;
        } else {
            if (mPlusMinusType == 1) {//是+
                // The percentage is the thumb's distance from the center divided by that half
                // height; Y 130 gives (150 - 130) / 130, about 0.154.
                mCurrentPercent = (mLeftHorizontalCoordinates[12].getY1() - mCurrentThumbY) / sectionAllHeight;
            } else if (mPlusMinusType == -1) {
                mCurrentPercent = (mCurrentThumbY - mLeftHorizontalCoordinates[12].getY1()) / sectionAllHeight;
            } else {
                mCurrentPercent = 0;
            }
        }
        LogUtil.i(TAG, getId() + " :caculateProgressByCurY", " plusMinusType = " + mPlusMinusType + " : curPercent = " + mCurrentPercent);
        return val;
    }

    /**
     * 计算当前Y坐标，Thumb是不能低于或高于边界
     *
     * @param event onTouchEvent中的事件
     */
    private void calculateCurYByMoveEvent(MotionEvent event) throws Exception {
        checkParams();
        if (mLeftHorizontalCoordinates == null) {
            throw new Exception(TAG + getId() + " : --> caculateCurYByMoveEvent not init!");
        }
        float y = event.getY();
        // Clamps the touch to the top and bottom ticks so progress stays within -12 to 12; with
        // ticks at 30 and 270, a touch at y 10 is held at 30.
        if (y <= mLeftHorizontalCoordinates[0].getY1()) {//判断是否超过最大刻度
            mCurrentThumbY = mLeftHorizontalCoordinates[0].getY1();
        } else if (y >= mLeftHorizontalCoordinates[24].getY1()) {//判断是否超过最小刻度
            mCurrentThumbY = mLeftHorizontalCoordinates[24].getY1();
        } else {
            mCurrentThumbY = y;//在第一根线和最后一根线之间
        }
    }

    /**
     * 重新设置进度
     *
     * @param progress float
     */
    public void calculateYByProgress(float progress) {
        LogUtil.i(TAG, getId() + " :caculateYByProgress",
                "--->start mProgress = " + progress + " \n---------------------------------------");
        LogUtil.i(TAG, getId() + " :caculateYByProgress",
                "this.mProgress != mProgress \n---------------------------------------");
        // Stored so the next onMeasure can apply it again; before the first measure the center and
        // step are still -1, and the Y computed here is recomputed once onMeasure runs.
        this.mProgress = progress;
        // Same mapping as onMeasure: Y = center - progress * step.
        if (progress == 0) {
            mCurrentThumbY = mCenteY;
        } else if (progress > 0) {
            double floor = Math.floor(progress);
            float tmp = progress - (float) floor;
            float i = (float) floor * mStepHeight + tmp * mStepHeight;
            mCurrentThumbY = mCenteY - i;
        } else {
            double ceil = Math.ceil(progress);
            float tmp = progress - (float) ceil;
            float i = (float) ceil * mStepHeight + tmp * mStepHeight;
            mCurrentThumbY = mCenteY - i;
        }
        // Only redraws; no listener is told about this change.
        invalidate();
    }

    public void setOpen(boolean open) {
        // Affects the next touch only; it does not redraw.
        this.open = open;
    }

    public void setSeekBarListener(EqSeekBarListener seekBarListener) {
        this.eqSeekBarListener = seekBarListener;
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this, checkPaint makes onDraw skip all drawing and checkParams fails, so the view
        // is not usable again.
        eqSeekBarListener = null;
        mThumb = null;
        mPaint = null;
        mVerticalCoordinate = null;
        if (mRightHorizontalCoordinates != null) {
            for (EqCoordinate coordinate : mRightHorizontalCoordinates) {
            }
            mRightHorizontalCoordinates = null;
        }
        if (mLeftHorizontalCoordinates != null) {
            for (EqCoordinate coordinate : mLeftHorizontalCoordinates) {
            }
            mLeftHorizontalCoordinates = null;
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        LogUtil.i(TAG, getId() + " :requestLayout -------->start",
                " \n ***************************************************");
    }

    public void setCustome(boolean custome) {
        // Read on each ACTION_DOWN and each move event, so a change also affects a drag in
        // progress.
        this.custom = custome;
    }
}
