package com.telrizo.music.eq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.telrizo.music.Host;
import com.telrizo.music.dao.EqualizerValueService;
import com.telrizo.music.db.bean.EqualizerValue;
import java.lang.reflect.Constructor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's equalizer at the program's start, and the equalizer key's round through the presets. */
@RunWith(RobolectricTestRunner.class)
public class EqTest {
    private static final float[] POPULAR = {3f, 1f, 0f, -1.5f, -3.5f, 3.5f, 1.5f, 0f, 1f, 2f};
    private static final float[] DANCE = {1.5f, 3f, 4f, 1f, -1.5f, 1.5f, 0f, 0f, 4f, 4f};
    private static final float[] VOICE = {-3.5f, 0f, 2f, 1f, 0f, 0f, 0f, 0f, 3.5f, 5.5f};

    /** Eq as a new process makes it (the instance of an earlier test holds that test's preferences). */
    private static Eq start() throws Exception {
        Constructor<Eq> c = Eq.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void startsWithTheStoredPresetWhenOnAndTheKeyGoesRoundThePresetsAndOff() throws Exception {
        SharedPreferences prefs = Host.app().getSharedPreferences("com.telrizo.eqlizer", Context.MODE_PRIVATE);
        // the custom preset as the screen saves it
        EqualizerValueService presets = new EqualizerValueService();
        EqualizerValue custom = presets.queryAll().get(4);
        custom.setV1k(6f);
        presets.update3(custom);
        prefs.edit().putInt("com.telrizo.eqindex", 4).commit();

        Eq eq = start();
        assertFalse(eq.isOpen);
        assertArrayEquals("stored off: no gains", new float[10], eq.getGain(), 0f);
        prefs.edit().putBoolean("com.telrizo.eqisopen", true).commit();
        eq = start();
        assertTrue(eq.isOpen);
        assertArrayEquals(new float[]{0, 0, 0, 0, 0, 6f, 0, 0, 0, 0}, eq.getGain(), 0f);

        // the equalizer key: the next preset each time, past the last one off, then on at the first
        prefs.edit().putInt("com.telrizo.eqindex", 5).commit();
        eq.loopChange();
        assertEquals(6, prefs.getInt("com.telrizo.eqindex", -1));
        assertArrayEquals(DANCE, eq.getGain(), 0f);
        eq.loopChange();
        eq.loopChange();
        assertArrayEquals(VOICE, eq.getGain(), 0f);
        eq.loopChange();
        assertFalse(eq.isOpen);
        assertFalse(prefs.getBoolean("com.telrizo.eqisopen", true));
        eq.loopChange();
        assertTrue(eq.isOpen);
        assertEquals(0, prefs.getInt("com.telrizo.eqindex", -1));
        assertArrayEquals(POPULAR, eq.getGain(), 0f);
    }
}
