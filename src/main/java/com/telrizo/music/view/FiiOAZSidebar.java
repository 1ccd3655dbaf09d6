/*
 * A vertical index bar of the letters A to Z and "#" that reports which letter is under the
 * finger. onMeasure divides the height into one cell per letter and sets the text size to half the
 * width. Drawing centres each letter in its cell and draws the touched one in a different colour.
 * Touches map y to a letter index, call the listener's down, move or up method and update an
 * optional dialog text view. On release the index is cleared and the optional handler's message is
 * sent again with a 2000 ms delay.
 */
package com.telrizo.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telrizo.music.R;

public class FiiOAZSidebar extends View {
    private int cellHeight;
    private Paint paint;
    /**
     * Index of the letter under the finger, or -1 when none is touched; drawLetters compares
     * against it to pick the highlighted letter.
     */
    private int selectedIndex = -1;
    private int viewWidth;
    private int viewHeight;
    private int textSize;
    private Handler handler;
    private OnAzSidebarListener listener;

    private TextView dialogView;
    /**
     * Its 27 entries match the literal 27 in the touch bounds checks, so both must change
     * together.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnAzSidebarListener {
        void onActionDown(String text);

        void onActionMove(String text);

        void onActionUp(String text);
    }

    public FiiOAZSidebar(Context context) {
        super(context);
        initPaint();
    }

    public FiiOAZSidebar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FiiOAZSidebar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }


    private void setHighlightBackground() {
        setBackgroundColor(Color.parseColor("#20ffffff"));
    }

    private void setDarkBackground() {
        setBackgroundColor(Color.parseColor("#4D000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setHighlightBackground();
        drawLetters(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = widthSize;
        viewHeight = heightSize;
        // A 40 × 540 view, for example, gets text size 20 and cell height 20.
        textSize = viewWidth / 2;
        cellHeight = viewHeight / letters.length;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void drawLetters(Canvas canvas) {
        paint.setColor(getContext().getResources().getColor(R.color.app_bg));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(textSize);

        int i = 0;
        while (i < letters.length) {
            // Each letter's baseline is the bottom of its cell, so with cells of 20 the fifth
            // letter "E" sits at y = 100.
            float letterX = viewWidth / 2 - paint.measureText(letters[i]) / 2;
            float letterY = (i + 1) * cellHeight;
            if (i == selectedIndex) {
                // The highlight colour and fake bold apply only to this letter and are then reset,
                // so the following letters keep the normal style.
                paint.setColor(getContext().getResources().getColor(R.color.dlna_music_playlist_selected));
                paint.setFakeBoldText(true);
                canvas.drawText(letters[i], letterX, letterY, paint);
                paint.setColor(getContext().getResources().getColor(R.color.app_bg));
                paint.setFakeBoldText(false);
            } else {
                canvas.drawText(letters[i], letterX, letterY, paint);
            }
            i++;
        }
    }

    private void updateSelectedIndex(float y) {
        // Uses the laid-out height: y = 110 on a 540-high view gives 110/540 × 27 = 5.5, truncated
        // to 5, which is letter "F". The cast truncates toward zero, so a y slightly above the top
        // still gives 0. A y at or below the bottom gives 27 or more and is rejected by the
        // callers.
        selectedIndex = (int) (y / getHeight() * letters.length);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (handler != null) {
                    // 取消隐藏侧边栏的消息
                    handler.removeMessages(2097153);
                }
                setDarkBackground();
                updateSelectedIndex(event.getY());
                // Outside 0..26 no letter is reported and the dialog is left as it was, but the
                // view is still redrawn.
                if (selectedIndex >= 0 && selectedIndex < 27) {
                    if (dialogView != null) {
                        dialogView.setVisibility(VISIBLE);
                        dialogView.setText(letters[selectedIndex]);
                    }
                    if (listener != null)
                        listener.onActionDown(letters[selectedIndex]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                updateSelectedIndex(event.getY());
                if (selectedIndex >= 0 && selectedIndex < 27) {
                    if (dialogView != null) {
                        dialogView.setText(letters[selectedIndex]);
                    }
                    if (listener != null)
                        listener.onActionMove(letters[selectedIndex]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                updateSelectedIndex((int) event.getY());
                if (selectedIndex >= 0 && selectedIndex < 27) {
                    if (dialogView != null) {
                        dialogView.setText(letters[selectedIndex]);
                    }
                    if (listener != null)
                        listener.onActionUp(letters[selectedIndex]);
                }
                setHighlightBackground();
                // Clearing the index after the callback removes the highlight on the redraw below.
                selectedIndex = -1;
                if (handler != null) {
                    // Removing before sending leaves a single delayed message of this code
                    // pending, timed from the latest release.
                    handler.removeMessages(2097153);
                    handler.sendMessageDelayed(handler.obtainMessage
                            (2097153), 2000);
                }
                if (dialogView != null) {
                    dialogView.setVisibility(GONE);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Every touch event is consumed, whatever its action.
        return true;
    }

    /**
     * The listener, dialog text view and handler may each stay null; the touch code checks each
     * one before use.
     */
    public void setmAzSidebarListener(OnAzSidebarListener listener) {
        this.listener = listener;
    }

    public void setmDialogTv(TextView dialogView) {
        this.dialogView = dialogView;
    }

    public void setmHandler(Handler handler) {
        this.handler = handler;
    }

}
