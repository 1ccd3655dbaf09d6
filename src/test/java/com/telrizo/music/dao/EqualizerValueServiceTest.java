/*
 * Checks the equalizer preset table against EqPresetLoader's carousel: there are nine rows with
 * ids 0 to 8 in the carousel's names and order, and row 4 is named Custom. An edited row keeps its
 * value across queries. Deleting one row leaves eight, and the next queryAll then rebuilds all
 * nine.
 */
package com.telrizo.music.dao;

import static org.junit.Assert.assertEquals;

import app.equalizer.preset.EqPresetLoader;
import com.telrizo.music.Host;
import com.telrizo.music.db.bean.EqualizerValue;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The preset table behind the equalizer screen's carousel. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerValueServiceTest {
    @Test
    public void ninePresetsInTheCarouselsOrderEditsKeptUnlessTheTableIsRebuilt() {
        List<EqualizerValue> rows = new EqualizerValueService().queryAll();
        List<EqPresetLoader.PresetItem> carousel = EqPresetLoader.create(Host.app()).getPresets();
        assertEquals(9, rows.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(i, rows.get(i).getId().intValue());
            assertEquals(carousel.get(i).getName(), rows.get(i).getName());
        }
        assertEquals("Custom", rows.get(4).getName());

        EqualizerValue custom = rows.get(4);
        custom.setV31(5f);
        new EqualizerValueService().update3(custom);
        assertEquals(5f, new EqualizerValueService().queryAll().get(4).getV31(), 0f);

        // a table without exactly nine rows is filled anew
        new EqualizerValueService().delete2(rows.get(8));
        rows = new EqualizerValueService().queryAll();
        assertEquals(9, rows.size());
        // The 5 stored in v31 is back to 0, because the rebuilt rows are fresh presets.
        assertEquals(0f, rows.get(4).getV31(), 0f);
    }
}
