/*
 * Drives USB DAC handling end to end using UsbDac. A DAC attached before start makes the home
 * screen open UsbActivity. That screen waits for the permission answer, reads the descriptors and
 * switches the player's output to the DAC until the DAC is unplugged. A denied, silent or missing
 * device, or the USB output setting turned off, closes the screen and leaves the output unchanged.
 * The Connection shadow named in @Config answers the descriptor requests, and unplug resets the
 * application's USB state, the answers flag and the setting after every test.
 */
package com.telrizo.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.Host;
import com.telrizo.music.R;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.service.Wavs;
import com.telrizo.product.DeviceManager;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.usbdac.UsbDacCounter;

/** A USB DAC plugged in → permission → descriptors read → the player's output goes to the DAC. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbDac.Connection.class)
public class UsbActivityTest {
    static {
        // the home screen's update check goes to this machine
        System.setProperty("com.telrizo.update.baseurl", "http://127.0.0.1:9");
    }

    @After
    public void unplug() {
        FiiOApplication.resetUsbState();
        UsbDac.answers = true;
        // Turns the USB output setting back on, since the second test switches it off.
        PreferenceStore.getInstance("usb_output").putBoolean("usb_output_oneself", true);
    }

    private static Activity home() throws InterruptedException {
        PreferenceStore.getInstance("FiiOMusic").putBoolean("isFirstIn", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Host.app(), SplashActivity.class));
        Host.idle(1500);
        Activity home = Host.next(splash);
        assertTrue(home instanceof NavigationActivity);
        return home;
    }

    /** The system's answer to the permission request (the user's choice in its dialog). */
    private static void answer(UsbDevice dac, boolean granted) {
        // The permission is recorded in the USB manager before the broadcast, so the manager's
        // record and the broadcast extra agree.
        Shadows.shadowOf(UsbDac.manager()).addOrUpdateUsbDevice(dac, granted);
        Host.app().sendBroadcast(new Intent(UsbActivity.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, dac).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
    }

    @Test
    public void aDacPluggedInBeforeTheStartTakesThePlayback() throws Exception {
        UsbDevice dac = UsbDac.attach();
        Activity home = home();
        // A one-element array lets the lambda keep the activity it found.
        Activity[] usb = new Activity[1];
        waitFor(() -> (usb[0] = Host.next(home)) != null);
        assertTrue(usb[0] instanceof UsbActivity);

        Host.idle(500);
        // Half a second on, the screen is still open because no permission answer has come yet.
        assertFalse("waits for the permission", usb[0].isFinishing());
        assertFalse(FiiOApplication.isUsbAudioEnabled());
        answer(dac, true);
        waitFor(usb[0]::isFinishing);
        assertTrue(FiiOApplication.isUsbAudioEnabled());
        assertTrue(DeviceManager.getInstance().getDevice().isUsbAudio());
        assertEquals(UsbDac.NAME, FiiOApplication.getUsbDeviceName());
        // The status is the hex text of the device descriptor followed by the configuration
        // descriptor.
        assertEquals(UsbDac.hex(UsbDac.raw()), FiiOApplication.getUsbStatus());
        assertEquals(UsbDac.FD, FiiOApplication.getUsbBitDepth());
        assertEquals(Host.app().getString(R.string.usb_connect_finish), ShadowToast.getTextOfLatestToast());

        long before = UsbDacCounter.bytesTaken();
        Playing.play(1, "dac.wav");
        // one second of 22.05 kHz mono goes out at 44.1 kHz, stereo, 32 bits a sample
        waitFor(() -> UsbDacCounter.bytesTaken() - before >= 44100 * 8);
        Host.idle(500);
        // After a further wait the count is still exactly one second's worth, so nothing more goes
        // out after the song ends.
        assertEquals(44100 * 8, UsbDacCounter.bytesTaken() - before);

        // unplugged: the USB route ends, and the next song plays on the phone's own output
        Shadows.shadowOf(UsbDac.manager()).removeUsbDevice(dac);
        Host.app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, dac));
        waitFor(() -> !FiiOApplication.isUsbAudioEnabled());
        assertFalse(DeviceManager.getInstance().getDevice().isUsbAudio());
        // Bytes counted at the moment of unplugging; the phone song must add none.
        long unplugged = UsbDacCounter.bytesTaken();
        MusicServiceClient client = Playing.play(1, "phone.wav");
        // Waits until the phone song is the one reported, with play state 0, before measuring.
        waitFor(() -> client.getPlayingSong() != null && "phone".equals(client.getPlayingSong().getSong_name()) && client.getPlayState() == 0);
        Playing.run(500);
        assertEquals(unplugged, UsbDacCounter.bytesTaken());
    }

    private static Activity plugIn(UsbDevice dac) {
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setClass(Host.app(), UsbActivity.class);
        // A null device leaves the extra out, which gives the intent with no device.
        if (dac != null) {
            attached.putExtra(UsbManager.EXTRA_DEVICE, dac);
        }
        return Host.launch(UsbActivity.class, attached);
    }

    @Test
    public void aDeniedSilentOrMissingDeviceClosesTheScreenAndLeavesTheOutputAlone() throws Exception {
        UsbDevice dac = UsbDac.attach();
        Activity denied = plugIn(dac);
        Host.idle(500);
        assertFalse(denied.isFinishing());
        answer(dac, false);
        waitFor(denied::isFinishing);
        assertFalse(FiiOApplication.isUsbAudioEnabled());

        // permitted, but the device answers no descriptor request: the setup gives up after its retries
        UsbDac.answers = false;
        // Permission is granted before the attach, so only the missing descriptor answers can stop
        // the setup.
        Shadows.shadowOf(UsbDac.manager()).addOrUpdateUsbDevice(dac, true);
        Activity silent = plugIn(dac);
        waitFor(silent::isFinishing);
        assertFalse(FiiOApplication.isUsbAudioEnabled());
        assertFalse(DeviceManager.getInstance().getDevice().isUsbAudio());

        // Without a device the screen is already finishing when launch returns, so no wait is
        // needed.
        assertTrue("no device in the intent", plugIn(null).isFinishing());

        // the settings' USB output switched off: a permitted, answering DAC is left alone
        UsbDac.answers = true;
        PreferenceStore.getInstance("usb_output").putBoolean("usb_output_oneself", false);
        assertTrue(plugIn(dac).isFinishing());
        // The sleep and idle give any background setup time to run, so the false below does not
        // just come from checking too early.
        Thread.sleep(300);
        Host.idle(300);
        assertFalse(FiiOApplication.isUsbAudioEnabled());
    }

    static void waitFor(BooleanSupplier done) {
        Wavs.waitFor(done, 30000);
    }
}
