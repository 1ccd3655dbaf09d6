/*
 * Checks under Robolectric that EqualizerDao.ensureDefaultPresets leaves eight stored presets
 * alone, edits included, but rebuilds the defaults once a ninth row is present.
 */
package app.equalizer.dao;

import static org.junit.Assert.assertEquals;

import app.equalizer.model.EqualizerValue2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device EQ store the Application fills on start: eight presets, of which Custom keeps its
 * edited bands until the table no longer holds exactly eight rows.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerDaoTest {

    @Test
    public void defaultPresetsAreRebuiltOnlyWhenTheCountIsOff() {
        EqualizerDao dao = new EqualizerDao();
        List<EqualizerValue2> presets = dao.loadAll2();
        assertEquals(8, presets.size());
        assertEquals("Classical", presets.get(0).getName());
        assertEquals("Hip-Hop", presets.get(7).getName());
        assertEquals(4.5f, presets.get(0).getBand31(), 0f);

        // An edit to the fifth preset's band31 must survive ensureDefaultPresets while the count
        // is eight.
        EqualizerValue2 custom = presets.get(4);
        custom.setBand31(6f);
        dao.update2(custom);
        dao.ensureDefaultPresets();
        assertEquals(6f, ((EqualizerValue2) dao.loadAll2().get(4)).getBand31(), 0f);

        EqualizerValue2 extra = new EqualizerValue2();
        extra.setId(8L);
        extra.setName("Extra");
        // A ninth row breaks the count, so the next call rebuilds: eight rows again, and the fifth
        // preset's band31 is back to its default of 0.
        dao.insertAll(new ArrayList<>(Collections.singletonList(extra)));
        assertEquals(9, dao.count());
        dao.ensureDefaultPresets();
        assertEquals(8, dao.count());
        assertEquals(0f, ((EqualizerValue2) dao.loadAll2().get(4)).getBand31(), 0f);
    }
}
