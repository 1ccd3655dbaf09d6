/*
 * Draws a ten-band equalizer as a background grid, a smooth curve and a strip of gain numbers
 * along the bottom. onMeasure turns the view size into grid coordinates and twelve curve points,
 * and places each band point from a pending EqualizerValue or from values stored in shared
 * preferences. onDraw then paints the grid, the curve and the strip, in that order, from the same
 * fields. Callers change the curve with setmEqualizerValue, which waits for the next measure pass,
 * or with notifyBandChange, which moves one point at once and redraws. Internal checks throw
 * through rethrow; onMeasure and onDraw catch and print these, while notifyBandChange lets them
 * reach its caller.
 */
package com.telrizo.equalizermodule.views;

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

import app.equalizer.geometry.EqCoordinate;
import app.equalizer.geometry.EqPoint;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.EqualizerValue;
import com.telrizo.music.util.LogUtil;

/**
 * Every field derived from the size stays null or -1 until a measure pass sees a nonzero width and
 * height. A draw before that fails inside onDraw's catch and leaves only the black background.
 */
public class EqBezierChart extends View {

    private String[] frequencyLabels = {"31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K"};
    /**
     * Gain shown as text under each band, in the label order from 31 to 16K. setValues and
     * notifyBandChange update it, and it is drawn with String.valueOf, so a gain of 6 appears as
     * 6.0.
     */
    private float[] gains = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};


    private Paint fillPaint;
    private Paint linePaint;
    private Path curvePath;
    private float viewWidth, viewHeight;
    /**
     * 23 lines spaced viewWidth / 22 apart, from x = 0 to x = viewWidth; for a width of 1100 the
     * stride is 50.
     */
    private EqCoordinate[] verticalCoords;//define the vertical coordinates of the background
    /**
     * 9 lines spaced (viewHeight - bottomHeight) / 8 apart, starting at y = 0; the last one, index
     * 8, lies on the top edge of the bottom strip.
     */
    private EqCoordinate[] horizonCoords;//define the horizontal coordinates of the background
    private Rect bottomRect;
    /**
     * Twelve points: 0 and 11 sit at the left and right edges on the center line, and 1 to 10
     * carry the bands, so band i is point i + 1.
     */
    private EqPoint[] bezierPoints;//the points of the bezierCurve
    private float textSize, textStrokeWidth, lineWidth, strokeWidth;
    private int textColor, lineColor, strokeColor, bottomColor;
    /**
     * -1 marks a value that onMeasure has not yet derived.
     */
    private float bottomHeight = -1f;
    private float topLineY = -1;//top line Y
    private float lowLineY = -1;//low line Y
    private float centerLineY = -1;
    private float lineSpacing = -1f;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Value given to setmEqualizerValue that is waiting for the next measure pass; layoutPending
     * marks that a pass was requested for it.
     */
    private EqualizerValue pendingEqualizerValue = null;
    private boolean enabled = true;
    private boolean layoutPending = false;

    private static final String TAG = "EqBezierChart";

    static {
        LogUtil.addLogKey(TAG, false);
    }

    public EqBezierChart(Context context) {
        this(context, null);
    }

    public EqBezierChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EqBezierChart(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // getRecordValue reads the stored gains from this private preferences file.
        preferences = this.context.getSharedPreferences("com.telrizo.eqlizer",
                Context.MODE_PRIVATE);
        //get properties
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.telrizo.music.R.styleable.EqBezierChart, defStyleAttr, 0);
        // Attributes are read by index from the EqBezierChart styleable, and each default applies
        // when its attribute is absent; the TypedArray is recycled once all are read.
        textSize = typedArray.getDimension(6,
                30f);
        textStrokeWidth = typedArray.getDimension(7,
                4f);
        textColor = typedArray.getColor(5, ContextCompat.getColor(context, R.color.white));
        lineColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.white_40));
        lineWidth = typedArray.getDimension(1,
                1f);
        strokeColor = typedArray.getColor(3, Color.parseColor("#979797"));
        strokeWidth = typedArray.getDimension(4,
                4f);
        bottomColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.white_40));
        typedArray.recycle();
        // The paints are built after the attributes because initLinePaint uses strokeWidth and
        // strokeColor.
        initFillPaint();
        initLinePaint();
    }

    /**
     * The view has no children to place; all geometry is derived in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.e(TAG, "onDraw", "--> start");
        // The view is cleared to black first, so a failed check below still leaves a plain
        // background.
        canvas.drawColor(Color.BLACK);

        try {
            // Throws when no measure pass has seen a nonzero size, which skips every draw below.
            checkSize();

            // fillPaint is shared with drawBottomRectAndText, which leaves it set to the text
            // color and stroke width, so the grid settings are restored at the start of each draw.
            fillPaint.setStrokeWidth(lineWidth);
            fillPaint.setColor(lineColor);
            drawHorizonLines(canvas, fillPaint);
            drawVerticalLines(canvas, fillPaint);
            drawBezierCurve(canvas);
            // The strip is drawn last, so its text sits above any part of the curve that reaches
            // into it.
            drawBottomRectAndText(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.e(TAG, "onMeasure", "--> start");

        // Sizes come from the specs whatever their mode, so an UNSPECIFIED spec of 0 builds no
        // geometry; the same sizes become the measured dimension below.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth != 0 && viewHeight != 0) {
            try {
                checkSize();
                // The bottom tenth holds the gain strip. In a 1100 by 1000 view it is 100 tall,
                // which leaves 900 for the grid.
                bottomHeight = viewHeight / 10;

                // The coordinate builders need bottomHeight, and the curve points read both
                // coordinate arrays, so these steps must run in this order.
                initHorizonCoordinates();
                initVerticalCoordinates();

                // These are read from the grid before initBezierPoints, which uses them to place
                // the band points. For a grid 900 tall the stride is 112.5, giving top = 112.5,
                // center = 450 and low = 787.5, so the center is three strides from both the top
                // and the low line.
                topLineY = horizonCoords[1].getY1();
                lowLineY = horizonCoords[7].getY1();
                centerLineY = horizonCoords[4].getY1();
                lineSpacing = horizonCoords[1].getY1() - horizonCoords[0].getY1();
                initBezierPoints();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int measureWidth = (int) viewWidth;
        int measureHeight = (int) viewHeight;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * The bottom text updates at once; the curve points move in initBezierPoints, which runs from
     * onMeasure, so a new measure pass is requested. A null value keeps the shown gains, and the
     * next measure pass reads preferences.
     */
    public void setmEqualizerValue(EqualizerValue mEqualizerValue) {
        LogUtil.i(TAG, "setmEqualizerValue -- > start", "");
        pendingEqualizerValue = mEqualizerValue;
        setValues(mEqualizerValue);
        // initBezierPoints uses this flag only when the pending value is also non-null.
        layoutPending = true;
        requestLayout();
        invalidate();
    }

    /**
     * After this call onDraw fails inside its catch and shows only the black background, and
     * notifyBandChange throws until a measure pass rebuilds the points.
     */
    public void release() {
            this.fillPaint = null;
            this.linePaint = null;
            this.curvePath = null;
            this.frequencyLabels = null;

            if (verticalCoords != null) {

                for (EqCoordinate verticalCoord : verticalCoords) {
                    verticalCoord = null;
                }
                verticalCoords = null;

            }
            if (horizonCoords != null) {

                for (EqCoordinate horizonCoord : horizonCoords) {
                    horizonCoord = null;
                }
                horizonCoords = null;

            }
            this.bottomRect = null;
            if (bezierPoints != null) {

                for (EqPoint bezierPoint : bezierPoints) {
                    bezierPoint = null;
                }
                bezierPoints = null;
            }
            pendingEqualizerValue = null;
    }


    private void setValues(EqualizerValue mEqualizerValue) {
        // A null value leaves the gains unchanged; otherwise the ten bands are copied in order
        // from 31 to 16K.
        if (mEqualizerValue != null) {
            gains[0] = mEqualizerValue.getV31();
            gains[1] = mEqualizerValue.getV62();
            gains[2] = mEqualizerValue.getV125();
            gains[3] = mEqualizerValue.getV250();
            gains[4] = mEqualizerValue.getV500();
            gains[5] = mEqualizerValue.getV1k();
            gains[6] = mEqualizerValue.getV2k();
            gains[7] = mEqualizerValue.getV4k();
            gains[8] = mEqualizerValue.getV8k();
            gains[9] = mEqualizerValue.getV16k();
        }
    }

    /**
     * Moves one band point at once and sets its displayed gain; it touches neither the preferences
     * nor the pending value. The offset is (centerLineY - topLineY) * diffPercent, the same rate
     * updateBezierPoints gets from |gain| / 12. In a 1000 tall view, diffPercent 0.5 with type 1
     * gives y = 450 - 337.5 * 0.5 = 281.25. The next measure pass rebuilds every point and
     * replaces this position. Failures reach the caller.
     */
    public void notifyBandChange(
            int curvePointsIndex,//the index of the band whose bezier point is moved
            int plusMinusType,//the move direction
            float diffPercent,//the rate of getting  Y adjustment value
            float adjustValue) {//the final gain of the band
        try {
            if (0 <= curvePointsIndex && curvePointsIndex < 10) {
                LogUtil.d(TAG, "setAdjustPoint", "index = " + curvePointsIndex + " : " +
                        "plusMinusType = " + plusMinusType + " : percent = " + diffPercent);
                float diff = (centerLineY - topLineY) * diffPercent;
                float pointY = 0f;
                // A plusMinusType other than 1 or -1 leaves pointY at 0, the top edge of the view.
                if (plusMinusType == 1) {
                    pointY = centerLineY - diff;
                } else if (plusMinusType == -1) {
                    pointY = centerLineY + diff;
                }
                // The points must already exist from a measure pass. Otherwise an exception is
                // thrown before the gain is changed.
                if (bezierPoints != null && bezierPoints.length == 12) {
                    gains[curvePointsIndex] = adjustValue;
                    // Point 0 is the left-edge anchor, so band index i moves point i + 1.
                    bezierPoints[curvePointsIndex + 1].setY(pointY);
                    LogUtil.d(TAG, "setAdjustPoint", "index = BezierPoints[" + (curvePointsIndex + 1) + "] = " +
                            bezierPoints[(curvePointsIndex + 1)].toString() +
                            "\n----------------------------------------------------------------------------------------------------------------------------");
                } else {
                    throw new Exception("EqBezierChart -- > setAdjustPoint mBezierPoints not correct!");
                }
            } else {
                throw new Exception("EqBezierChart -- > setAdjustPoint index outOfBonds");
            }
            invalidate();
        } catch (Throwable throwable) {
            // rethrow passes the checked Exception on unchanged, without wrapping it, so callers
            // see the messages above.
            throw rethrow(throwable);
        }
    }

    /**
     * Throws unless both sizes are positive; onDraw uses it to stop before any geometry is read.
     */
    private void checkSize() {
        try {
            if (viewHeight > 0 && viewWidth > 0) {

            } else {
                throw new Exception("With and Height not init!");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void drawHorizonLines(Canvas canvas, Paint mPaint) {
        try {
            if (horizonCoords != null && horizonCoords.length == 9) {
                for (int i = 0; i <= 7; i++) {
                    EqCoordinate mEqCoordinate = horizonCoords[i];
                    drawCoordinateLine(mEqCoordinate, canvas, mPaint);
                }
            } else {
                throw new Exception("EqBezierChart-->drawHorizonLine mHorizonCoordinates not correct!");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void drawVerticalLines(Canvas canvas, Paint mPaint) {
        try {
            if (verticalCoords == null || verticalCoords.length != 23) {
                throw new Exception("EqBezierChart-->drawVerticalLines mVerticalCoordinates not correct,please check!");
            }
            for (int i = 2; i <= 20; i++) {
                EqCoordinate mEqCoordinate = verticalCoords[i];
                drawCoordinateLine(mEqCoordinate, canvas, mPaint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void drawBezierCurve(Canvas canvas) {
        try {
            // linePaint and curvePath are null after release, and that makes this check throw.
            if (null != bezierPoints && bezierPoints.length == 12 && linePaint != null && curvePath != null) {
                // The path is reused across draws, so it is reset before it is rebuilt.
                curvePath.reset();
                int length = bezierPoints.length;
                curvePath.moveTo(bezierPoints[0].getX(), bezierPoints[0].getY());
                // Each segment uses point i as its control and the midpoint of points i and i + 1
                // as its end. The curve therefore passes through the midpoints and only bends
                // toward the band points, and a band reaches its own Y only where its neighbors
                // share it. The first segment has point 0 as both start and control, which makes
                // it a straight line to the first midpoint.
                for (int i = 0; i < length - 1; i++) {
                    float x2 = (bezierPoints[i].getX() + bezierPoints[i + 1].getX()) / 2;
                    float y2 = (bezierPoints[i].getY() + bezierPoints[i + 1].getY()) / 2;

                    float curveX = bezierPoints[i].getX();
                    float curveY = bezierPoints[i].getY();

                    //draw the curve
                    curvePath.quadTo(curveX, curveY, x2, y2);
                }
                //draw the end curve
                curvePath.quadTo(bezierPoints[length - 1].getX(), bezierPoints[length - 1].getY(),
                        bezierPoints[length - 1].getX(), bezierPoints[length - 1].getY());
                // The path ends with a straight run from the last midpoint to point 11. It is
                // stroked with linePaint, so nothing under it is filled.
                canvas.drawPath(curvePath, linePaint);
            } else {
                throw new Exception("EqBezierChart-- > drawBezierCuve Necessary parameters error,please check!");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // linePaint strokes the curve with the width and color read from the attributes. curvePath
        // is created here as well and is reused by every draw.
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(strokeColor);
        curvePath = new Path();
    }

    private void initVerticalCoordinates() {
        try {
            if (bottomHeight > 0) {
                // 22 strides give 23 lines, the last one at x = viewWidth. The bezier points take
                // every second line, so for a width of 1100 they sit at x = 0, 100, ..., 1100.
                float xStride = viewWidth / 22;


                float startY = 0 + 0;
                // Vertical lines stop at the top of the bottom strip.
                float endY = viewHeight - bottomHeight;

                verticalCoords = new EqCoordinate[23];
                for (int i = 0; i < 23; i++) {
                    float x = xStride * i;
                    EqCoordinate vCoordinate = new EqCoordinate(x, startY, x, endY);
                    verticalCoords[i] = vCoordinate;
                }
            } else {
                throw new Exception("EqBezierChart initVerticalCoordinates mBottomHeight not init ,please check");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void initHorizonCoordinates() {
        try {
            if (bottomHeight > 0) {
                // Eight strides over the grid height give 9 lines, from y = 0 down to the top edge
                // of the strip.
                float yStride = (viewHeight - bottomHeight) / 8;

                float startX = 0;
                float endX = viewWidth;

                horizonCoords = new EqCoordinate[9];
                for (int i = 0; i < 9; i++) {
                    float y = yStride * i;
                    EqCoordinate hCoordinate = new EqCoordinate(startX, y, endX, y);
                    horizonCoords[i] = hCoordinate;
                }
            } else {
                throw new Exception("EqBezierChart initHorizonCoordinates mBottomHeight not init ,please check");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void initBezierPoints() {
        try {
            LogUtil.e(TAG, "initBezierPoints", "--> start");
            if (horizonCoords != null && horizonCoords.length == 9 && verticalCoords != null && verticalCoords.length == 23) {
                // Every pass first resets all twelve points to the center line. updateBezierPoints
                // then moves points 1 to 10, and points 0 and 11 stay there as the ends of the
                // curve.
                float pointY = horizonCoords[4].getY1();
                if (bezierPoints == null) {
                    bezierPoints = new EqPoint[12];
                }
                for (int i = 0; i < 12; i++) {
                    // The array is kept between passes, but each point is replaced by a new
                    // EqPoint.
                    EqPoint point = new EqPoint(verticalCoords[i * 2].getX1(), pointY);
                    bezierPoints[i] = point;
                }

                // A value passed to setmEqualizerValue is applied once, on the next measure pass,
                // and then dropped. Later passes read the stored preferences, for the curve and the
                // bottom text.
                if (layoutPending && pendingEqualizerValue != null) {
                    LogUtil.e(TAG, "initBezierPoints--- >",
                            " isLayout = " + layoutPending + " : mEqualizerValue = " +
                                    pendingEqualizerValue.toString() +
                                    "\n *******************************************************************");
                    updateBezierPoints(pendingEqualizerValue);
                    layoutPending = false;
                    pendingEqualizerValue = null;
                } else {
                    EqualizerValue recorded = getRecordValue();
                    updateBezierPoints(recorded);
                    // When the preferences are read, the displayed gains are overwritten as well,
                    // so the text and the curve show the same stored values.
                    setValues(recorded);
                }
            } else {
                throw new Exception("EqBezierChart -- > initBezierPoints Necessary parameters error,please check!");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Keys com.telrizo.eqv1 to com.telrizo.eqv10 hold the ten bands in order, from 31 to 16K. Returns
     * null when there are no preferences.
     */
    private EqualizerValue getRecordValue() {
        if (preferences == null) {
            return null;
        }
        // Missing keys read as 0, so an empty store gives a flat curve on the center line and 0.0
        // for every band.
        EqualizerValue value = new EqualizerValue();
        value.setV31(preferences.getFloat("com.telrizo.eqv1", 0f));
        value.setV62(preferences.getFloat("com.telrizo.eqv2", 0f));
        value.setV125(preferences.getFloat("com.telrizo.eqv3", 0f));
        value.setV250(preferences.getFloat("com.telrizo.eqv4", 0f));
        value.setV500(preferences.getFloat("com.telrizo.eqv5", 0f));
        value.setV1k(preferences.getFloat("com.telrizo.eqv6", 0f));
        value.setV2k(preferences.getFloat("com.telrizo.eqv7", 0f));
        value.setV4k(preferences.getFloat("com.telrizo.eqv8", 0f));
        value.setV8k(preferences.getFloat("com.telrizo.eqv9", 0f));
        value.setV16k(preferences.getFloat("com.telrizo.eqv10", 0f));
        return value;
    }

    /**
     * Throws cause as it is. T is inferred as an unchecked type at each call site, so checked
     * exceptions need no throws clause. The method never returns; the RuntimeException return type
     * only lets callers write throw rethrow(...), so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }

    private void drawBottomRectAndText(Canvas canvas) {
        try {
            if (fillPaint != null) {
                fillPaint.setColor(bottomColor);
                // The strip spans the full width below the grid, from viewHeight - bottomHeight to
                // viewHeight; a new Rect is made on each draw.
                bottomRect = new Rect(0, (int) (viewHeight - bottomHeight), (int) viewWidth, (int) viewHeight);
                canvas.drawRect(bottomRect, fillPaint);

                fillPaint.setStrokeWidth(textStrokeWidth);
                fillPaint.setColor(textColor);
                fillPaint.setTextSize(textSize);
                fillPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics textPadding = fillPaint.getFontMetrics();
                // This is the offset from the strip's center to the baseline that centers the text
                // box vertically. With top = -28 and bottom = 7 it is 35 / 2 - 7 = 10.5, so the
                // baseline sits 10.5 below the center.
                float textPaddingY = (textPadding.bottom - textPadding.top) / 2 - textPadding.bottom;
                float textY = bottomRect.centerY() + textPaddingY;

                for (int i = 0; i <= 9; i++) {
                    // The x positions come from verticalCoords[2], [4], ..., [20]. These match
                    // band points 1 to 10, so each number sits under its band.
                    canvas.drawText(String.valueOf(gains[i]), verticalCoords[i * 2 + 2].getX1(), textY, fillPaint);
                }
            } else {
                throw new Exception("EqBezierChart -- > drawBottomRectAndText mPaint not init!");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void drawCoordinateLine(EqCoordinate mEqCoordinate, Canvas canvas, Paint mPaint) {
        try {
            // Any null argument raises an exception, which ends the whole drawing pass inside
            // onDraw's catch.
            if (mEqCoordinate != null && canvas != null && mPaint != null) {
                canvas.drawLine(mEqCoordinate.getX1(), mEqCoordinate.getY1(),
                        mEqCoordinate.getX2(), mEqCoordinate.getY2(), mPaint);
            } else {
                throw new Exception("EqBezierChartdrawLineByCoordinate mEqCoordinate ,canvas" +
                        "is or mPaint is null,please check!");
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // maps each band gain (in steps of 1/12 of the center-to-top distance) to a Y position
    private void updateBezierPoints(EqualizerValue mEqualizerValue) {
        // Each band takes the same steps. The sign picks the direction, with 0 counted as
        // positive, and |gain| / 12 scales the distance from the center line to the top line. In a
        // 1000 tall view a gain of 6 gives 337.5 * 0.5 = 168.75, so y = 281.25. A gain of 12 lands
        // on topLineY and -12 on lowLineY. Larger gains pass those lines: 24 would give y = -225,
        // above the view.
        float tf31 = mEqualizerValue.getV31();
        int zf31 = tf31 < 0 ? -1 : 1;
        float lf31 = Math.abs(mEqualizerValue.getV31());
        float rate31 = lf31 / 12;
        float diff31 = (centerLineY - topLineY) * rate31;
        float pointY31 = 0;
        if (zf31 == 1) {
            pointY31 = centerLineY - diff31;
        } else if (zf31 == -1) {
            pointY31 = centerLineY + diff31;
        }
        bezierPoints[1].setY(pointY31);

        // The remaining nine bands repeat these steps, each writing the next point up to
        // bezierPoints[10].
        int zf62 = mEqualizerValue.getV62() < 0 ? -1 : 1;
        float lf62 = Math.abs(mEqualizerValue.getV62());
        float rate62 = lf62 / 12;
        float diff62 = (centerLineY - topLineY) * rate62;
        float pointY62 = 0;
        if (zf62 == 1) {
            pointY62 = centerLineY - diff62;
        } else if (zf62 == -1) {
            pointY62 = centerLineY + diff62;
        }
        bezierPoints[2].setY(pointY62);


        int zf125 = mEqualizerValue.getV125() < 0 ? -1 : 1;
        float lf125 = Math.abs(mEqualizerValue.getV125());
        float rate125 = lf125 / 12;
        float diff125 = (centerLineY - topLineY) * rate125;
        float pointY125 = 0;
        if (zf125 == 1) {
            pointY125 = centerLineY - diff125;
        } else if (zf125 == -1) {
            pointY125 = centerLineY + diff125;
        }
        bezierPoints[3].setY(pointY125);


        int zf250 = mEqualizerValue.getV250() < 0 ? -1 : 1;
        float lf250 = Math.abs(mEqualizerValue.getV250());
        float rate250 = lf250 / 12;
        float diff250 = (centerLineY - topLineY) * rate250;
        float pointY250 = 0;
        if (zf250 == 1) {
            pointY250 = centerLineY - diff250;
        } else if (zf250 == -1) {
            pointY250 = centerLineY + diff250;
        }
        bezierPoints[4].setY(pointY250);

        int zf500 = mEqualizerValue.getV500() < 0 ? -1 : 1;
        float lf500 = Math.abs(mEqualizerValue.getV500());
        float rate500 = lf500 / 12;
        float diff500 = (centerLineY - topLineY) * rate500;
        float pointY500 = 0;
        if (zf500 == 1) {
            pointY500 = centerLineY - diff500;
        } else if (zf500 == -1) {
            pointY500 = centerLineY + diff500;
        }
        bezierPoints[5].setY(pointY500);


        int zf1k = mEqualizerValue.getV1k() < 0 ? -1 : 1;
        float lf1k = Math.abs(mEqualizerValue.getV1k());
        float rate1k = lf1k / 12;
        float diff1k = (centerLineY - topLineY) * rate1k;
        float pointY1k = 0;
        if (zf1k == 1) {
            pointY1k = centerLineY - diff1k;
        } else if (zf1k == -1) {
            pointY1k = centerLineY + diff1k;
        }
        bezierPoints[6].setY(pointY1k);


        int zf2k = mEqualizerValue.getV2k() < 0 ? -1 : 1;
        float lf2k = Math.abs(mEqualizerValue.getV2k());
        float rate2k = lf2k / 12;
        float diff2k = (centerLineY - topLineY) * rate2k;
        float pointY2k = 0;
        if (zf2k == 1) {
            pointY2k = centerLineY - diff2k;
        } else if (zf2k == -1) {
            pointY2k = centerLineY + diff2k;
        }
        bezierPoints[7].setY(pointY2k);


        int zf4k = mEqualizerValue.getV4k() < 0 ? -1 : 1;
        float lf4k = Math.abs(mEqualizerValue.getV4k());
        float rate4k = lf4k / 12;
        float diff4k = (centerLineY - topLineY) * rate4k;
        float pointY4k = 0;
        if (zf4k == 1) {
            pointY4k = centerLineY - diff4k;
        } else if (zf4k == -1) {
            pointY4k = centerLineY + diff4k;
        }
        bezierPoints[8].setY(pointY4k);


        int zf8k = mEqualizerValue.getV8k() < 0 ? -1 : 1;
        float lf8k = Math.abs(mEqualizerValue.getV8k());
        float rate8k = lf8k / 12;
        float diff8k = (centerLineY - topLineY) * rate8k;
        float pointY8k = 0;
        if (zf8k == 1) {
            pointY8k = centerLineY - diff8k;
        } else if (zf8k == -1) {
            pointY8k = centerLineY + diff8k;
        }
        bezierPoints[9].setY(pointY8k);


        int zf16k = mEqualizerValue.getV16k() < 0 ? -1 : 1;
        float lf16k = Math.abs(mEqualizerValue.getV16k());
        float rate16k = lf16k / 12;
        float diff16k = (centerLineY - topLineY) * rate16k;
        float pointY16k = 0;
        if (zf16k == 1) {
            pointY16k = centerLineY - diff16k;
        } else if (zf16k == -1) {
            pointY16k = centerLineY + diff16k;
        }
        bezierPoints[10].setY(pointY16k);
    }

}
