/*
 * Keeps the EqualizerValue table filled with nine built-in presets, ids 0 to 8, each with ten band
 * values from V31 to V16k. Creating the service checks the row count and, unless it is exactly
 * nine, deletes every row and inserts the presets again. Preset names are read from string
 * resources when the presets are inserted. Construction therefore needs BaseDao.init to have run
 * and the application's appContext to be set.
 */
package com.telrizo.music.dao;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.EqualizerValue;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Constructing an instance performs database reads and possibly writes, so each new instance
 * repeats the count check.
 */
public class EqualizerValueService extends BaseDao<EqualizerValue,Long>{

    public EqualizerValueService()
    {
        // Example: on first run the count is 0, so the table is cleared (a no-op) and nine rows
        // are inserted. With 10 rows, every row, including edited ones, is replaced. With exactly
        // 9 rows nothing changes, even if their contents differ from the presets.
        if(count() !=9){
            try {
                // Clearing comes first because the presets use the fixed ids 0 to 8. Inserting
                // over existing ids would hit a key conflict, and insertInTx would return false.
                deleteAll();
                insertInTx(buildPresets());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new list of nine entries, each added at the index equal to its id, so list order
     * matches id order.
     */
    private List<EqualizerValue> buildPresets() {
        List<EqualizerValue> EqualizerValues=new ArrayList<>();
        EqualizerValue EqualizerValue0=new EqualizerValue();
        EqualizerValue0.setId(0L);
        // Names are stored in the locale that is active when the presets are inserted. A later
        // language change does not rename the stored rows unless the table is filled again.
        EqualizerValue0.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_popular));
        EqualizerValue0.setV31(3f);
        EqualizerValue0.setV62(1f);
        EqualizerValue0.setV125(0f);
        EqualizerValue0.setV250(-1.5f);
        EqualizerValue0.setV500(-3.5f);
        EqualizerValue0.setV1k(3.5f);
        EqualizerValue0.setV2k(1.5f);
        EqualizerValue0.setV4k(0f);
        EqualizerValue0.setV8k(1f);
        EqualizerValue0.setV16k(2f);
        EqualizerValues.add(0,EqualizerValue0);
        EqualizerValue EqualizerValue1=new EqualizerValue();
        EqualizerValue1.setId(1L);
        EqualizerValue1.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_blues));
        EqualizerValue1.setV31(-1.5f);
        EqualizerValue1.setV62(0f);
        EqualizerValue1.setV125(2f);
        EqualizerValue1.setV250(1f);
        EqualizerValue1.setV500(0f);
        EqualizerValue1.setV1k(0f);
        EqualizerValue1.setV2k(0f);
        EqualizerValue1.setV4k(0f);
        EqualizerValue1.setV8k(-1.5f);
        EqualizerValue1.setV16k(-3.5f);
        EqualizerValues.add(1,EqualizerValue1);
        EqualizerValue EqualizerValue2=new EqualizerValue();
        EqualizerValue2.setId(2L);
        EqualizerValue2.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_classical));
        EqualizerValue2.setV31(0f);
        EqualizerValue2.setV62(8f);
        EqualizerValue2.setV125(8f);
        EqualizerValue2.setV250(4f);
        EqualizerValue2.setV500(0f);
        EqualizerValue2.setV1k(0f);
        EqualizerValue2.setV2k(0f);
        EqualizerValue2.setV4k(0f);
        EqualizerValue2.setV8k(2f);
        EqualizerValue2.setV16k(-2f);
        EqualizerValues.add(2,EqualizerValue2);
        EqualizerValue EqualizerValue3=new EqualizerValue();
        EqualizerValue3.setId(3L);
        EqualizerValue3.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_jazz));
        EqualizerValue3.setV31(0f);
        EqualizerValue3.setV62(0f);
        EqualizerValue3.setV125(0f);
        EqualizerValue3.setV250(4f);
        EqualizerValue3.setV500(4f);
        EqualizerValue3.setV1k(4f);
        EqualizerValue3.setV2k(0f);
        EqualizerValue3.setV4k(2f);
        EqualizerValue3.setV8k(3f);
        EqualizerValue3.setV16k(4f);
        EqualizerValues.add(3,EqualizerValue3);
        EqualizerValue EqualizerValue4=new EqualizerValue();
        EqualizerValue4.setId(4L);
        // Id 4 has all ten bands at 0, a flat curve under the eq_custom name.
        EqualizerValue4.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_custom));
        EqualizerValue4.setV31(0f);
        EqualizerValue4.setV62(0f);
        EqualizerValue4.setV125(0f);
        EqualizerValue4.setV250(0f);
        EqualizerValue4.setV500(0f);
        EqualizerValue4.setV1k(0f);
        EqualizerValue4.setV2k(0f);
        EqualizerValue4.setV4k(0f);
        EqualizerValue4.setV8k(0f);
        EqualizerValue4.setV16k(0f);
        EqualizerValues.add(4,EqualizerValue4);
        EqualizerValue EqualizerValue5=new EqualizerValue();
        EqualizerValue5.setId(5L);
        EqualizerValue5.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_rock));
        EqualizerValue5.setV31(-1.5f);
        EqualizerValue5.setV62(0f);
        EqualizerValue5.setV125(2f);
        EqualizerValue5.setV250(4f);
        EqualizerValue5.setV500(-1.5f);
        EqualizerValue5.setV1k(1.5f);
        EqualizerValue5.setV2k(0f);
        EqualizerValue5.setV4k(0f);
        EqualizerValue5.setV8k(4f);
        EqualizerValue5.setV16k(4f);
        EqualizerValues.add(5,EqualizerValue5);
        EqualizerValue EqualizerValue6=new EqualizerValue();
        EqualizerValue6.setId(6L);
        EqualizerValue6.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_dance));
        EqualizerValue6.setV31(1.5f);
        EqualizerValue6.setV62(3f);
        EqualizerValue6.setV125(4f);
        EqualizerValue6.setV250(1.0f);
        EqualizerValue6.setV500(-1.5f);
        EqualizerValue6.setV1k(1.5f);
        EqualizerValue6.setV2k(0f);
        EqualizerValue6.setV4k(0f);
        EqualizerValue6.setV8k(4f);
        EqualizerValue6.setV16k(4f);
        EqualizerValues.add(6,EqualizerValue6);
        EqualizerValue EqualizerValue7=new EqualizerValue();
        EqualizerValue7.setId(7L);
        EqualizerValue7.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_metal));
        EqualizerValue7.setV31(-5.5f);
        EqualizerValue7.setV62(0f);
        EqualizerValue7.setV125(0f);
        EqualizerValue7.setV250(0f);
        EqualizerValue7.setV500(0f);
        EqualizerValue7.setV1k(0f);
        EqualizerValue7.setV2k(2f);
        EqualizerValue7.setV4k(0f);
        EqualizerValue7.setV8k(2f);
        EqualizerValue7.setV16k(0f);
        EqualizerValues.add(7,EqualizerValue7);
        EqualizerValue EqualizerValue8=new EqualizerValue();
        EqualizerValue8.setId(8L);
        EqualizerValue8.setName(FiiOApplication.getAppContext().getResources().getString(R.string.eq_voice));
        EqualizerValue8.setV31(-3.5f);
        EqualizerValue8.setV62(0f);
        EqualizerValue8.setV125(2f);
        EqualizerValue8.setV250(1f);
        EqualizerValue8.setV500(0f);
        EqualizerValue8.setV1k(0f);
        EqualizerValue8.setV2k(0f);
        EqualizerValue8.setV4k(0f);
        EqualizerValue8.setV8k(3.5f);
        EqualizerValue8.setV16k(5.5f);
        EqualizerValues.add(8,EqualizerValue8);
        return EqualizerValues;
    }

    /**
     * Counts every row, because the builder has no conditions. queryBuilder opens a read session
     * first, so this works as soon as init has run.
     */
    public long count() {
        QueryBuilder<EqualizerValue> qb = queryBuilder();
        qb.build();
        return qb.count();

    }

    @Override
    AbstractDao<EqualizerValue, Long> getDao() {
        // Read from the current session on every call, as BaseDao requires.
        return daoSession.getEqualizerValueDao();
    }
}
