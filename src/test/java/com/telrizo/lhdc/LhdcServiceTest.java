package com.telrizo.lhdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import com.syrafen.lhdclib.LHDCLib;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.activity.Playing;
import com.telrizo.music.activity.SplashActivity;
import com.telrizo.music.service.MediaPlayerService;
import com.telrizo.product.DeviceManager;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: the settings' LHDC switch starts LhdcService, which routes the player's PCM to the LHDC device's stream. */
@RunWith(RobolectricTestRunner.class)
public class LhdcServiceTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @After
    public void endProcess() {
        Host.stopServices();
        PreferenceStore.getInstance("setting").putBoolean("com.telrizo.music.lhdc", false);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Host.idle(20);
            Thread.sleep(5);
        }
    }

    /** A touch on a settings switch (the settings take only pressed switches). */
    private static void touch(Activity home, int id) {
        CompoundButton sw = home.findViewById(id);
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        Host.idle(10);
    }

    @Test
    public void theLhdcSwitchRoutesPlaybackToTheLhdcStream() throws Exception {
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Host.service(MediaPlayerService.class);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Host.app(), SplashActivity.class));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(home instanceof NavigationActivity);
        assertTrue(Host.click(home, R.id.btn_nav_setting));
        Host.idle(10);

        touch(home, R.id.st_lhdc);
        waitFor(() -> FiiOApplication.lhdcMode);
        assertEquals(LhdcManager.StatusLhdcService.STATUS_RUNNING, LhdcManager.getInstance().getServiceStatus());
        assertTrue(DeviceManager.getInstance().getDevice().isHwa());

        long before = LHDCLib.sharedLib().getStreamedBytes();
        Playing.play(1, "lhdc.wav");
        // one second of 22.05 kHz mono, handed on as 16-bit stereo
        waitFor(() -> LHDCLib.sharedLib().getStreamedBytes() - before >= 22050 * 4);
        Host.idle(500);
        assertEquals(22050 * 4, LHDCLib.sharedLib().getStreamedBytes() - before);
    }
}
