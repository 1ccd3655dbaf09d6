/*
 * Runs the singleton sleep timer for a few seconds with a listener that records every callback as
 * text, then compares the whole event sequence. It also checks isCounting before the count starts,
 * while it runs and after it is cancelled.
 */
package timeoff.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrizo.music.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timeoff.callback.TimeOffListener;

@RunWith(RobolectricTestRunner.class)
public class TimeOffManagerTest {

    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            Host.idle(0);
        }
    }

    @Test
    public void countsDownEverySecondFromTheMinutesAndStops() throws Exception {
        final List<String> events = new ArrayList<>();
        TimeOffManager m = TimeOffManager.getInstance();
        // The manager is a singleton that may still be counting from earlier use, so it is stopped
        // before the listener is set; nothing from that stop is recorded.
        m.stop(false);
        m.setListener(new TimeOffListener() {
            @Override
            public void onStarted(int minute) {
                events.add("started " + minute);
            }

            @Override
            public void showTypeAndTime(int type, String countTime) {
                events.add(type + " " + countTime);
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }

            @Override
            public void onCancelled() {
                events.add("cancelled");
            }

            @Override
            public void showRemainingTime(String remaining) {
                events.add(remaining);
            }
        });
        // With no timer running, this records the idle entry seen first in the expected string.
        m.notifyRemainingTime();
        m.start(5, 7);
        m.notifyRemainingTime();
        // Right after start the count is not yet running; it begins shortly afterwards.
        assertFalse(m.isCounting());
        // Waits up to 50 × 100 ms for the second tick.
        for (int i = 0; i < 50 && !events.contains("04:58"); i++) {
            run(100);
        }
        assertTrue(m.isCounting());
        m.stop(true);
        assertFalse(m.isCounting());
        m.notifyRemainingTime();
        // After the cancel, 1.2 s passes with no further ticks recorded.
        run(1200);
        m.clearListener();
        // Trace: idle entry, the start with 5 minutes, the type 7 entry at 05:00, ticks 04:59 and
        // 04:58, cancelled from stop(true), then the idle entry again from the last notify.
        assertEquals("[2097163 00:00, started 5, 7 05:00, 04:59, 04:58, cancelled, 2097163 00:00]", events.toString());
    }
}
