package com.telrizo.equalizermodule.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.equalizer.seekbar.EqSeekBarListener;
import com.telrizo.music.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The value a band takes from a finger: tenths between the ticks, ±12 at and past the ends; only open custom bands move. */
@RunWith(RobolectricTestRunner.class)
public class EqVerticalSeekBarTest {
    private final List<String> heard = new ArrayList<>();

    /** A bar 192 px high with the 48 px thumb: the middle at 96, a tick every 6 px, +12 at 24 and -12 at 168. */
    private EqVerticalSeekBar bar(boolean open, boolean custom) {
        EqVerticalSeekBar bar = new EqVerticalSeekBar(Host.app());
        bar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(192, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), 192);
        bar.setOpen(open);
        bar.setCustome(custom);
        bar.setSeekBarListener(new EqSeekBarListener() {
            @Override
            public void onProgressStart(EqVerticalSeekBar seekBar) {
            }

            @Override
            public void onRelease() {
                heard.add("off");
            }

            @Override
            public void onProgressMoved(EqVerticalSeekBar seekBar, float curY, float percent) {
                heard.add("up " + percent);
            }

            @Override
            public void onProgressChanged(EqVerticalSeekBar seekBar, float progress) {
                heard.add(String.valueOf(progress));
            }

            @Override
            public void onProgressUpdate(EqVerticalSeekBar seekBar, int plugStatus, float curY, float scale) {
            }

            @Override
            public void onReset() {
                heard.add("preset");
            }
        });
        return bar;
    }

    /** Down on the thumb where it is drawn now, then moves to the given rows and up at the last. */
    private void drag(EqVerticalSeekBar bar, float from, float... to) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        if (!bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0))) {
            return;
        }
        for (float y : to) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, to[to.length - 1], 0));
    }

    @Test
    public void valuesFromTheFinger() {
        EqVerticalSeekBar bar = bar(true, true);
        drag(bar, 96, 80.5f, 98, 5, 190, 140);
        assertEquals("[2.6, -0.3, 12.0, -12.0, -7.3, up -7.3]", heard.toString());

        // a value set from a preset puts the thumb where a finger finds it
        heard.clear();
        bar.calculateYByProgress(4.5f);
        drag(bar, 69, 68);
        assertEquals("[4.7, up 4.7]", heard.toString());

        heard.clear();
        drag(bar(false, true), 96, 60);
        drag(bar(true, false), 96, 60);
        assertEquals("[off, preset]", heard.toString());
    }
}
