/*
 * A vertical wheel picker that draws a list of strings around a selected index, largest and most
 * opaque in the middle and shrinking and fading with distance. Dragging adds to scrollOffset. Once
 * the offset passes half an item spacing, the selection moves one step, by rotating the list when
 * looping or by changing selectedIndex when not, and the spacing is taken back off the offset. On
 * release a Timer task posts a message to scrollHandler every 10 ms. Text sizes come from
 * onMeasure, so nothing is drawn until the view has been measured.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrizo.music.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    /**
     * 绘制这个转轮所需要的资源。
     */
    private Paint selectedPaint;
    private Paint unselectedPaint;
    /**
     * 控件的高度和宽度。
     */
    private int viewHeight;
    private int viewWidth;
    private Context context;
    /**
     * 当前选中的数据的索引。
     */
    private int selectedIndex;

    /**
     * 数据。
     */
    private List<String> items;

    /**
     * 用于处理滑动时间的Timer对象。
     */
    private Timer timer;

    /**
     * 是否允许循环。
     */
    private boolean isLoop = true;

    /**
     * 字体大小矩阵
     */
    private float maxTextSize = 100f;
    private float minTextSize = 50f;
    private float maxAlpha = 255f;
    private float minAlpha = 120f;

    private OnSelectListener onSelectListener;
    SmoothScrollTask scrollTask;

    /**
     * Drag displacement of the wheel in pixels; every item is drawn this far below its resting
     * position, so a positive value moves the items down.
     */
    float scrollOffset = 0;
    private boolean measured = false;

    /**
     * 按下时的Y值。
     */
    private float lastTouchY;

    private boolean scrollEnabled = true;

    /**
     * @param scrollEnabled when set <code>false</code>, disable scroll;
     *        <code>true</code> otherwise, default true
     */
    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Built from this view; it receives the messages posted by SmoothScrollTask.
     */
    private Handler scrollHandler = new FlingHandler(this);

    public interface OnSelectListener {
        void onSelect(final String text);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    /**
     * 初始化画笔对象。
     */
    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(context.getResources().getColor(R.color.app_bg));

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setTextAlign(Paint.Align.CENTER);
        unselectedPaint.setColor(Color.parseColor("#26ffffff"));
    }

    /**
     * 设置数据。
     */
    public void setData(List<String> items) {
        // The list is kept by reference and rotated in place when looping, so the caller's list
        // changes order and must allow removal and insertion. The starting index is a quarter of
        // the size, for example 3 for 12 items.
        this.items = items;
        selectedIndex = (items.size()/4);
        invalidate();
    }

    /**
     * 设置选择。
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // When looping, the list is rotated until the chosen item sits at index size/2. With
            // 10 items and selected 7, distance is -2, so the list shifts up twice and the item
            // that was at 7 ends up at 5 with selectedIndex 5. Without looping the index is used
            // as given, so it must lie within the list.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    shiftDataUp();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    shiftDataDown();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public void setSelected(String item) {
        // The first equal item is chosen; with no match nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 设置是否循环，默认是循环的。
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 设置监听器。
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 将数据向上滚动。
     */
    private void shiftDataUp() {
        // Moving the first item to the end brings the item just below the selection into the
        // selected slot.
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    /**
     * 将数据向下滚动。
     */
    private void shiftDataDown() {
        // Moving the last item to the front brings the item just above the selection into the
        // selected slot.
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    /**
     * 通知监听器选中的某项。
     */
    final void notifySelected() {
        // With no listener this does nothing; otherwise it reports whatever item sits in the
        // selected slot after any rotation.
        if (onSelectListener != null) {
            onSelectListener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * 绘制数据。
     */
    private void drawItems(Canvas canvas) {
        // 绘制选中项。
        float scale = computeScale(viewHeight / 4f, scrollOffset);
        // Scale is 1 - (distance / (height/4))², clamped at 0, and drives both size and alpha.
        // With height 700 the maximum distance is 175, and an offset of 87.5 gives scale 0.75;
        // text sizes of 100 and about 45.5 then make the selected text about 86.4 px with alpha
        // 221.
        selectedPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        selectedPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        // Subtracting the mean of the font's top and bottom metrics puts the text's vertical
        // centre, not its baseline, on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, selectedPaint);

        // 在选中项上方绘制数据。
        int index = 1;
        // Every item above and below is drawn; items far enough away get scale 0 and are drawn at
        // minTextSize and minAlpha.
        while ((selectedIndex - index) >= 0) {
            drawItem(canvas, index, -1);
            index++;
        }

        // 在选中项下方绘制数据。
        index = 1;
        while ((selectedIndex + index) < items.size()) {
            drawItem(canvas, index, 1);
            index++;
        }


    }

    /**
     * 绘制项目。
     *
     * @param canvas
     * @param r      距离选中项目的距离。
     * @param flag   +/-1
     */
    private void drawItem(Canvas canvas, int r, int flag) {
        // Items sit 2.8 × minTextSize apart. The drag offset is added for items below (flag 1) and
        // subtracted for items above (flag -1), so y = centre + flag × dis moves every item down
        // by scrollOffset together with the selected one.
        float baseDis = (float) (minTextSize * 2.8f * r);
        float dis = baseDis + scrollOffset * flag;
        float scale = computeScale(viewHeight / 4f, dis);
        unselectedPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        unselectedPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + flag * dis);
        Paint.FontMetricsInt fmi = unselectedPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + flag * r), x, baseline,
                unselectedPaint);
    }

    /***
     * 计算缩放比例，当前位置越偏离中心，比例越小，最小为0
     *
     * @param max_dis max distance
     * @param dis     current distance
     * @return ratio
     */
    private float computeScale(float max_dis, float dis) {
        float scale = (float) (1 - Math.pow((dis / max_dis), 2));
        return (scale < 0) ? 0 : scale;
    }

    /**
     * 按下。
     */
    private void onTouchDown(MotionEvent event) {
        // Stops any running settle task so the wheel stays where the finger caught it; the touch
        // point is then the start for the next move delta.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    /**
     * 自动滚动。
     */
    private void startAutoScroll() {
        // Offsets within 0.0001 of zero count as settled, so no task is started.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        // Any earlier task is cancelled first so only one runs; the new one starts at once and
        // repeats every 10 ms.
        scrollTask = new SmoothScrollTask(scrollHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    class SmoothScrollTask extends TimerTask {

        Handler scrollHandler;

        public SmoothScrollTask(Handler scrollHandler) {
            this.scrollHandler = scrollHandler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and only posts an empty message to the handler; it touches
            // no view state itself.
            scrollHandler.sendMessage(scrollHandler.obtainMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;

                // The threshold is half the item spacing. With minTextSize about 45.5 the spacing
                // is about 127.3 and the threshold about 63.6; an offset of 70 moves the selection
                // one step and leaves 70 - 127.3 ≈ -57.3, so the drawing stays continuous.
                if (scrollOffset > (minTextSize * 2.8f / 2.0f)) {
                    // At the first item of a non-looping list the offset is not reduced, so it
                    // keeps growing while the finger moves further.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    // When looping, selectedIndex stays put and the rotation brings the
                    // neighbouring item into it; when not, shiftDataDown does nothing and the
                    // index moves instead.
                    shiftDataDown();
                    scrollOffset -= minTextSize * 2.8f;
                } else if (scrollOffset < (minTextSize * -2.8f / 2.0f)) {
                    // This end check is made in both modes, so a looping wheel also stops stepping
                    // while its selection sits at the last index.
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    shiftDataUp();
                    scrollOffset += minTextSize * 2.8f;
                }
                lastTouchY = event.getY();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled the event is not dispatched and false is returned, so this
        // view handles no touches.
        return scrollEnabled && super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text sizes and the centre come from onMeasure, so drawing waits until it has run once.
        if (measured) {
            drawItems(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled Timer cannot schedule again, so detaching drops it and attaching creates a
        // fresh one.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Pending handler messages are removed so nothing posted by the last task arrives after
        // detach.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;
        measured = true;
        this.invalidate();
    }
}
