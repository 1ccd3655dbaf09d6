/*
 * Ties BaseDao to the equalizer value DAO on the shared session and keeps that table at exactly
 * eight presets. count opens a readable session through queryBuilder2 and counts every row.
 * ensureDefaultPresets compares that count with eight, and on any mismatch it deletes every row
 * and inserts the list from buildDefaultPresets, where each preset's id equals its list index from
 * 0 to 7. Call init on BaseDao first, because getDao reads the static session that the base
 * methods reopen.
 */
package app.equalizer.dao;

import com.telrizo.controlmoduel.AppContext;
import com.telrizo.controlmoduel.R;

import app.equalizer.model.EqualizerValue2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EqualizerDao extends BaseDao {

    @Override
    AbstractDao getDao() {
        // This reads whichever session the calling base method has just opened.
        return session.getEqualizerValueDao();
    }

    public long count() {
        QueryBuilder queryBuilder = queryBuilder2();
        queryBuilder.build();
        // The count comes from the builder itself; with no conditions added, it is the total
        // number of rows.
        long count = queryBuilder.count();
        return count;
    }

    /**
     * 预设数量不符时重建默认预设
     */
    public void ensureDefaultPresets() {
        // This is the size of the list built below; changing either one alone makes the table be
        // rebuilt on every call.
        long preset_number = 8;
        long count = count();
        // Example: 0 rows on an empty database, or 9 rows, differ from 8, so the whole table is
        // wiped and the defaults come back, which also resets any edited Custom bands; at exactly
        // 8 rows nothing is checked or changed, even if the values differ.
        if (count != preset_number) {
            try {
                // The boolean results of deleteAll2 and insertAll are ignored, so a failed delete
                // does not stop the insert from being tried.
                deleteAll2();
                insertAll(buildDefaultPresets());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Presets are added in id order, so for each one the list index, the id and the order of
     * insertion all match, from Classical at 0 to Hip-Hop at 7.
     */
    private List<EqualizerValue2> buildDefaultPresets() {
        List<EqualizerValue2> defaultPresets = new ArrayList<>();
        EqualizerValue2 classical = new EqualizerValue2();
        // 0l is a long literal, which is boxed to the Long id.
        classical.setId(0l);
        classical.setName("Classical");
        classical.setBand31(4.5f);
        classical.setBand62(3.8f);
        classical.setBand125(2.9f);
        classical.setBand250(2.4f);
        classical.setBand500(-1.5f);
        classical.setBand1k(-1.5f);
        classical.setBand2k(0f);
        classical.setBand4k(2.9f);
        classical.setBand8k(3.8f);
        classical.setBand16k(4.5f);
        defaultPresets.add(0, classical);

        EqualizerValue2 jazz = new EqualizerValue2();
        jazz.setId(1l);
        jazz.setName("Jazz");
        jazz.setBand31(3.8f);
        jazz.setBand62(2.9f);
        jazz.setBand125(1.3f);
        jazz.setBand250(1.8f);
        jazz.setBand500(-1.4f);
        jazz.setBand1k(-1.4f);
        jazz.setBand2k(0f);
        jazz.setBand4k(1.3f);
        jazz.setBand8k(2.9f);
        jazz.setBand16k(3.8f);
        defaultPresets.add(1, jazz);


        EqualizerValue2 pop = new EqualizerValue2();
        pop.setId(2l);
        pop.setName("Pop");
        pop.setBand31(-1.5f);
        pop.setBand62(-1.2f);
        pop.setBand125(0f);
        pop.setBand250(1.7f);
        pop.setBand500(4.0f);
        pop.setBand1k(4.0f);
        pop.setBand2k(1.7f);
        pop.setBand4k(0f);
        pop.setBand8k(-1.2f);
        pop.setBand16k(-1.5f);
        defaultPresets.add(2, pop);


        EqualizerValue2 rock = new EqualizerValue2();
        rock.setId(3l);
        rock.setName("Rock");
        rock.setBand31(4.9f);
        rock.setBand62(4.0f);
        rock.setBand125(3.0f);
        rock.setBand250(1.2f);
        rock.setBand500(-0.6f);
        rock.setBand1k(-1.2f);
        rock.setBand2k(0.2f);
        rock.setBand4k(2.3f);
        rock.setBand8k(3.3f);
        rock.setBand16k(4.2f);
        defaultPresets.add(3, rock);


        EqualizerValue2 custom = new EqualizerValue2();
        custom.setId(4l);
        // Unlike the fixed English names, this name comes from a string resource, so AppContext
        // must already hold a context; all ten bands are 0, a flat curve.
        custom.setName(AppContext.getContext().getString(R.string.eq_custom));
        custom.setBand31(0f);
        custom.setBand62(0f);
        custom.setBand125(0f);
        custom.setBand250(0f);
        custom.setBand500(0f);
        custom.setBand1k(0f);
        custom.setBand2k(0f);
        custom.setBand4k(0f);
        custom.setBand8k(0f);
        custom.setBand16k(0f);
        defaultPresets.add(4, custom);
        EqualizerValue2 dance = new EqualizerValue2();
        dance.setId(5l);
        dance.setName("Dance");
        dance.setBand31(3.8f);
        dance.setBand62(6.3f);
        dance.setBand125(4.8f);
        dance.setBand250(0f);
        dance.setBand500(1.7f);
        dance.setBand1k(3.2f);
        dance.setBand2k(4.7f);
        dance.setBand4k(4.3f);
        dance.setBand8k(3.2f);
        dance.setBand16k(0f);
        defaultPresets.add(5, dance);

        EqualizerValue2 rnb = new EqualizerValue2();
        rnb.setId(6l);
        rnb.setName("R&B");
        rnb.setBand31(2.7f);
        rnb.setBand62(7.0f);
        rnb.setBand125(5.7f);
        rnb.setBand250(1.3f);
        rnb.setBand500(-2.3f);
        rnb.setBand1k(-1.4f);
        rnb.setBand2k(2.3f);
        rnb.setBand4k(2.6f);
        rnb.setBand8k(2.9f);
        rnb.setBand16k(3.8f);
        defaultPresets.add(6, rnb);
        EqualizerValue2 hip_hop = new EqualizerValue2();
        hip_hop.setId(7l);
        hip_hop.setName("Hip-Hop");
        hip_hop.setBand31(4.8f);
        hip_hop.setBand62(4.2f);
        hip_hop.setBand125(1.2f);
        hip_hop.setBand250(2.8f);
        hip_hop.setBand500(-1.2f);
        hip_hop.setBand1k(-1.2f);
        hip_hop.setBand2k(-1.2f);
        hip_hop.setBand4k(-1.0f);
        hip_hop.setBand8k(1.7f);
        hip_hop.setBand16k(2.8f);
        defaultPresets.add(7, hip_hop);


        return defaultPresets;
    }

}
