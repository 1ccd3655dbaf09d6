package com.telrizo.equalizermodule.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.music.eq.Eq;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The equalizer screen, opened from the settings of the home screen; the player's Eq takes what it sets. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    private static final int[] BARS = {R.id.mEqVerticalSeekBar_1, R.id.mEqVerticalSeekBar_2, R.id.mEqVerticalSeekBar_3,
            R.id.mEqVerticalSeekBar_4, R.id.mEqVerticalSeekBar_5, R.id.mEqVerticalSeekBar_6, R.id.mEqVerticalSeekBar_7,
            R.id.mEqVerticalSeekBar_8, R.id.mEqVerticalSeekBar_9, R.id.mEqVerticalSeekBar_10};
    private static final float[] FLAT = new float[10];
    private static final float[] ROCK = {-1.5f, 0f, 2f, 4f, -1.5f, 1.5f, 0f, 0f, 4f, 4f};

    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @Test
    public void presetsBandsCurveSwitchResetAndTheSavedState() {
        Activity eq = open();
        CompoundButton onOff = eq.findViewById(R.id.st_startClose);
        assertFalse(onOff.isChecked());
        assertEquals("Custom", selected(eq));
        assertShows(eq, FLAT);

        // off: a band can't be moved
        drag(eq, 2, -20);
        assertEquals("Turn the equalizer on first", ShadowToast.getTextOfLatestToast());
        assertShows(eq, FLAT);
        tap(onOff);
        assertTrue(Eq.getInstance().isOpen);

        preset(eq, "Rock");
        assertEquals("Rock", selected(eq));
        assertShows(eq, ROCK);
        assertArrayEquals(ROCK, Eq.getInstance().getGain(), 0f);

        // a band under a preset: the custom preset comes up, then the band moves in it
        drag(eq, 2, -20);
        assertEquals("Custom", selected(eq));
        assertShows(eq, FLAT);
        assertTrue(drag(eq, 2, -20) > 2);
        assertTrue(drag(eq, 7, 30) < -2);
        float[] custom = Eq.getInstance().getGain().clone();
        assertArrayEquals(new float[]{0, 0, custom[2], 0, 0, 0, 0, custom[7], 0, 0}, custom, 0f);
        assertShows(eq, custom);

        // the carousel moved on by one preset and back: the custom preset keeps the user's bands
        swipe(eq, 110);
        assertEquals("Rock", selected(eq));
        assertArrayEquals(ROCK, Eq.getInstance().getGain(), 0f);
        preset(eq, "Custom");
        assertShows(eq, custom);

        // a new screen shows what was left
        eq.finish();
        Host.idle(100);
        eq = Host.launch(EqualizerActivity.class, new Intent());
        Host.idle(100);
        assertTrue(((CompoundButton) eq.findViewById(R.id.st_startClose)).isChecked());
        assertEquals("Custom", selected(eq));
        assertShows(eq, custom);
        assertTrue(Eq.getInstance().isOpen);
        assertArrayEquals(custom, Eq.getInstance().getGain(), 0f);

        // a band moves at once; reset makes the custom preset flat
        assertTrue(drag(eq, 0, -20) > 2);
        tap(eq.findViewById(R.id.btn_reset));
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.btn_confirm));
        assertFalse(d.isShowing());
        assertShows(eq, FLAT);
        assertArrayEquals(FLAT, Eq.getInstance().getGain(), 0f);

        // left off on a preset; at the program's next start Eq, stored off, has loaded no gains
        preset(eq, "Rock");
        tap(eq.findViewById(R.id.st_startClose));
        assertFalse(Eq.getInstance().isOpen);
        eq.finish();
        Host.idle(100);
        Eq.getInstance().setEqGain(FLAT);
        eq = Host.launch(EqualizerActivity.class, new Intent());
        Host.idle(100);
        assertEquals("Rock", selected(eq));
        assertShows(eq, ROCK);
        tap(eq.findViewById(R.id.st_startClose));
        assertTrue(Eq.getInstance().isOpen);
        assertArrayEquals(ROCK, Eq.getInstance().getGain(), 0f);
        eq.finish();
        Host.idle(100);
    }

    /** From the launcher to the home screen's settings, and their equalizer entry. */
    private static Activity open() {
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        Host.idle(100);
        tap(home.findViewById(R.id.rl_eq));
        Activity eq = Host.next(home);
        Host.idle(100);
        return eq;
    }

    private static void tap(View v) {
        v.performClick();
        Host.idle(100);
    }

    private static void preset(Activity eq, String name) {
        RecyclerView slides = eq.findViewById(R.id.dsv_slide);
        for (int i = 0; i < slides.getChildCount(); i++) {
            View item = slides.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_item)).getText().toString())) {
                tap(item);
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** A finger drawn slowly across the carousel by dx to the left, and lifted. */
    private static void swipe(Activity eq, int dx) {
        View v = eq.findViewById(R.id.dsv_slide);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x - dx * i / 10f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x - dx, y, 0));
        Host.idle(500);
    }

    /** The carousel's highlighted preset; at most one is. */
    private static String selected(Activity eq) {
        RecyclerView slides = eq.findViewById(R.id.dsv_slide);
        String name = null;
        for (int i = 0; i < slides.getChildCount(); i++) {
            TextView item = slides.getChildAt(i).findViewById(R.id.tv_item);
            if (item.isSelected()) {
                assertEquals(null, name);
                name = item.getText().toString();
            }
        }
        return name;
    }

    /** A finger on the band's thumb, moved by dy and lifted; returns the value the bar then shows. */
    private static float drag(Activity eq, int band, int dy) {
        View bar = eq.findViewById(BARS[band]);
        float y = thumb(bar).stopY;
        long t = SystemClock.uptimeMillis();
        // a view that turns the finger down gets no more of its moves, as the window delivers them
        if (bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0))) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y + dy, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y + dy, 0));
        }
        Host.idle(100);
        return shown(bar);
    }

    /** Draws the view as the screen does; gives what was drawn. */
    private static ShadowCanvas draw(View v) {
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        return Shadows.shadowOf(c);
    }

    /** A bar's line from the middle to its thumb, the last line it draws. */
    private static ShadowCanvas.LinePaintHistoryEvent thumb(View bar) {
        ShadowCanvas c = draw(bar);
        return c.getDrawnLine(c.getLinePaintHistoryCount() - 1);
    }

    /** The value a bar shows: 0 with the thumb in the middle, 12 with it on the top tick, the first line drawn. */
    private static float shown(View bar) {
        ShadowCanvas c = draw(bar);
        ShadowCanvas.LinePaintHistoryEvent thumb = c.getDrawnLine(c.getLinePaintHistoryCount() - 1);
        return 12 * (thumb.startY - thumb.stopY) / (thumb.startY - c.getDrawnLine(0).startY);
    }

    /**
     * The bars show the gains, and so does the chart: the values are written under the band columns, and the curve
     * passes each column at (g[i-1] + 6 g[i] + g[i+1]) / 8, where 12 lies on the second of the grid rows, 0 on the
     * fifth. While a band is dragged the curve follows the thumb's share of the track, which may differ from its
     * value by a pixel or two.
     */
    private static void assertShows(Activity eq, float[] gains) {
        for (int i = 0; i < 10; i++) {
            assertEquals("band " + i, gains[i], shown(eq.findViewById(BARS[i])), 0.25f);
        }
        ShadowCanvas c = draw(eq.findViewById(R.id.mEqBezierChart));
        float centre = c.getDrawnLine(4).startY;
        float unit = (centre - c.getDrawnLine(1).startY) / 12;
        float[] curve = c.getDrawnPath(0).approximate(0.1f);
        for (int i = 0; i < 10; i++) {
            ShadowCanvas.TextHistoryEvent value = c.getDrawnTextEvent(i);
            assertEquals(String.valueOf(gains[i]), value.text);
            float y = Float.NaN;
            for (int p = 4; p < curve.length; p += 3) {
                if (curve[p - 3] <= value.x && value.x <= curve[p]) {
                    y = curve[p - 2] + (curve[p + 1] - curve[p - 2]) * (value.x - curve[p - 3]) / (curve[p] - curve[p - 3]);
                    break;
                }
            }
            float g = (i > 0 ? gains[i - 1] : 0) + 6 * gains[i] + (i < 9 ? gains[i + 1] : 0);
            assertEquals("curve at band " + i, centre - g / 8 * unit, y, 2f);
        }
    }
}
