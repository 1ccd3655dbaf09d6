/*
 * Checks the sample rate, bit depth, resampling flag and data format that PlayerConfig derives
 * from a Song, first with no USB DAC and then with one attached through
 * FiiOApplication.setUsbState. The config helper builds each Song. The USB state and the
 * usb_output_type preference are process-wide, so the test sets them before building the configs
 * that depend on them, and the @After method puts both back.
 */
package com.example.root.checkappmusic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.root.checkappmusic.PlayerConfig;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rate and format a song is played at, on this (generic) device, with and without a USB DAC. */
@RunWith(RobolectricTestRunner.class)
public class IndependentConfigTest {
    @After
    public void unplug() {
        // Restores the unplugged state and output type 1, so the DAC and the type 0 the test
        // leaves behind do not carry into other tests.
        FiiOApplication.resetUsbState();
        PreferenceStore.getInstance("usb_output").putInt("usb_output_type", 1);
    }

    /**
     * Every song is two-channel, 24-bit and not SACD; only the file name and the rate vary. A .dsf
     * name goes with the DSD rates and a .wav name with the PCM ones.
     */
    private static PlayerConfig config(String file, int rate) {
        Song song = new Song();
        song.setSong_file_path("/sdcard/Music/" + file);
        song.setSong_sample_rate(rate);
        song.setSong_encoding_rate(24);
        song.setIs_sacd(false);
        song.setSong_channel("2");
        return new PlayerConfig(song);
    }

    @Test
    public void aUsbDacTakesTheSongsRateOrItsNearestAndDsdByTheOutputType() {
        // Without a DAC, a PCM rate passes through (22050 stays 22050), while DSD64 yields 88200.
        assertEquals(22050, config("a.wav", 22050).configSampleRate);
        assertEquals(88200, config("a.dsf", IConfig.SAMPLE_DSD64).configSampleRate);

        FiiOApplication.setUsbState(true, 42, "/dev/bus/usb/001/002", "");
        PlayerConfig cd = config("a.wav", 44100);
        assertEquals(44100, cd.configSampleRate);
        assertFalse(cd.needSrc);
        assertEquals(24, cd.bitDepth);
        // With the DAC, 22050 is raised to 44100 and needSrc turns on, unlike the 44100 song
        // above, which plays without resampling.
        PlayerConfig low = config("a.wav", 22050);
        assertEquals(44100, low.configSampleRate);
        assertTrue(low.needSrc);
        // 32000 goes to 96000 rather than 44100, while 352800 passes through unchanged.
        assertEquals(96000, config("a.wav", 32000).configSampleRate);
        assertEquals(352800, config("a.wav", 352800).configSampleRate);

        // With output type 1 from the last reset, DSD64 gives 176400 with format 49, and DSD128
        // gives 352800.
        PlayerConfig dop = config("a.dsf", IConfig.SAMPLE_DSD64);
        assertEquals(176400, dop.configSampleRate);
        assertEquals(49, dop.audioDataFormat);
        assertEquals(352800, config("a.dsf", IConfig.SAMPLE_DSD128).configSampleRate);
        // Output type 2 takes the same DSD128 song to 176400 with format 51 instead.
        PreferenceStore.getInstance("usb_output").putInt("usb_output_type", 2);
        PlayerConfig nativeDsd = config("a.dsf", IConfig.SAMPLE_DSD128);
        assertEquals(176400, nativeDsd.configSampleRate);
        assertEquals(51, nativeDsd.audioDataFormat);
        // Output type 0 keeps DSD256 at 352800 for both the origin and the configured rate, with
        // format 50.
        PreferenceStore.getInstance("usb_output").putInt("usb_output_type", 0);
        PlayerConfig d2p = config("a.dsf", IConfig.SAMPLE_DSD256);
        assertEquals(352800, d2p.originSampleRate);
        assertEquals(352800, d2p.configSampleRate);
        assertEquals(50, d2p.audioDataFormat);
    }
}
