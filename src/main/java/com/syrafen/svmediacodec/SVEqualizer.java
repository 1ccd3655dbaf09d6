/*
 * Holds one shared multi-band equalizer whose presets are stored as JSON in the codec's
 * SharedPreferences, and turns the selected preset into an anequalizer filter description. The
 * preset table is a JSON array of single-key objects: the key is the preset name, and its value is
 * an object of band0, band1, … entries, each with freq, gain and width. The constructor loads the
 * table and the selected name into the in-memory bands list. initEqualizer, setPreset and setBand
 * change that state, commit it back to preferences and call SVFilterChain.updateAllFilters, which
 * rebuilds the native graph from toDescription.
 */
package com.syrafen.svmediacodec;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton equalizer filter whose presets are kept in the codec's shared preferences.
 */
public class SVEqualizer extends SVFilter implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int MAX_EQUALIZER_BANDS = 7;
    public static final String NONE_PRESET = "None";  // default none mode
    /**
     * The instance is built during class initialization, so SVMediaCodec.codecConf must already be
     * set when this class is first used, because the constructor reads it at once.
     */
    private static final SVEqualizer ourInstance = new SVEqualizer();
    private static final String TAG = "SVEqualizer";
    /**
     * Working copy of the selected preset's bands, which toDescription reads; presetItem holds the
     * JSON copy that gets persisted.
     */
    private final ArrayList<Band> bands = new ArrayList<>();
    private JSONArray presetTable;
    /**
     * presetItem is the entry object held inside presetTable, so edits made through it appear when
     * presetTable is serialized.
     */
    private JSONObject presetItem;

    private String selectedPreset = NONE_PRESET;  // default none mode


    private SVEqualizer() {
        final SharedPreferences codecConf = SVMediaCodec.codecConf;
        try {
            this.presetTable = new JSONArray(
                    codecConf.getString(Keys.Ext_EqualizerPresetTable.name(), "[]")
            );

            // If the stored name is not in the table, presetItem stays null and bands stays empty,
            // so toDescription returns null and the equalizer drops out of the chain.
            this.selectedPreset = codecConf.getString(Keys.Ext_EqualizerSelected.name(), NONE_PRESET);
            this.presetItem = findPresetItem(this.selectedPreset);

            if (this.presetItem != null) {
                // load filter bands array
                this.reloadBands(presetItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A stored table that is not valid JSON leaves no preset selected.
            this.presetItem = null;
        }

        // Listen for changes to the equalizer preferences
        codecConf.registerOnSharedPreferenceChangeListener(this);

    }

    /**
     * Compares each entry's first key with presetName in table order. Entries that are not JSON
     * objects are logged and skipped. Returns null for an empty table or when nothing matches.
     */
    private JSONObject findPresetItem(String presetName) {
        if (this.presetTable.length() <= 0) {
            return null;
        }
        for (int i = 0; i < this.presetTable.length(); i++) {
            try {
                JSONObject item = this.presetTable.getJSONObject(i);
                String key = item.names().get(0).toString();
                if (key.equals(presetName)) {
                    return item;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected static SVEqualizer getInstance() {

        return ourInstance;
    }

    /**
     * Rebuilds bands from keys band0 to bandN-1, where N is the number of keys in the preset
     * object, so bands come out in index order whatever the JSON key order. A missing band key or
     * field throws; the exception is logged and the bands read before it are kept.
     */
    private void reloadBands(JSONObject JSON) {
        try {
            this.bands.clear();
            JSONObject preset = (JSONObject) JSON.get(JSON.names().getString(0));
            for (int i = 0; i < preset.length(); i++) {
                JSONObject item = (JSONObject) preset.get("band" + i);

                float frequency = (float) item.getDouble("freq");
                float gain = (float) item.getDouble("gain");
                float width = (float) item.getDouble("width");
                Band band = new Band(frequency, width, gain);
                this.bands.add(band);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current bands in the same band0, band1, … shape that reloadBands reads, without
     * the outer preset-name key. A band with a value that JSON rejects, such as NaN, is logged and
     * left out, and the next band takes its index.
     */
    protected JSONObject convertJSONObject() {
        int index = 0;
        JSONObject obj = new JSONObject();

        for (Band band : this.bands) {
            JSONObject band_obj = new JSONObject();

            try {
                band_obj.put("freq", band.freq);
                band_obj.put("width", band.width);
                band_obj.put("gain", band.gain);
                obj.put("band" + index, band_obj);
                index++;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Returns 0 when there are no bands, the index is past the end, or key is not freq, width or
     * gain. A negative index throws from ArrayList.get.
     */
    public synchronized Object getBand(int bandIndex, String key) {
        Float value = 0f;
        if (this.bands.size() == 0 || bandIndex >= this.bands.size()) {

        } else {
            Band band = this.bands.get(bandIndex);
            switch (key) {
                case "freq":
                    value = band.getFreq();
                    break;
                case "width":
                    value = band.getWidth();
                    break;
                case "gain":
                    value = band.getGain();
                    break;
            }
        }

        return value;
    }

    @Override
    protected String getName() {
        return SVFilterChain.FilterName.Equalizer.toString();
    }

    /**
     * Returns 0 when no preset is loaded.
     */
    public synchronized int getNumberOfBand() {
        return this.bands.size();
    }

    public synchronized int getNumberOfPreset() {
        return presetTable.length();
    }

    //Equalizer preset name
    public synchronized String getPreset() {
        // Returns the selected entry's name, or NONE_PRESET when no entry is selected.
        try {
            if (this.presetItem == null || this.presetItem.names().get(0).equals(NONE_PRESET)) {
                return NONE_PRESET;
            }
            return this.presetItem.names().get(0).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NONE_PRESET;
    }

    /**
     * Names come from each entry's first key, in table order. Entries that fail to parse are
     * logged and left out.
     */
    public synchronized ArrayList<String> getPresetNames() {
        if (this.presetTable.length() <= 0) {
            return new ArrayList<String>();
        } else {
            ArrayList<String> presetNames = new ArrayList<>();
            for (int i = 0; i < this.presetTable.length(); i++) {
                try {
                    JSONObject item = (JSONObject) this.presetTable.get(i);
                    String key = (String) item.names().get(0);
                    presetNames.add(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return presetNames;
        }
    }

    /**
     * Replaces the whole preset table; null or empty input changes nothing. Invalid JSON throws
     * before any field is assigned, so the old table stays. After a successful parse the preset
     * named "Disable" is selected, and bands are cleared if the table has none. In both cases
     * toDescription then returns null.
     */
    public synchronized void initEqualizer(String jsonEqualizerString) {
        if (jsonEqualizerString == null || jsonEqualizerString.equals("")) {

        } else {
            try {
                this.presetTable = new JSONArray(jsonEqualizerString);
                this.selectedPreset = "Disable";
                this.presetItem = this.findPresetItem(this.selectedPreset);
                if (this.presetItem != null) {
                    this.reloadBands(this.presetItem);
                } else {
                    this.bands.clear();
                }

                // update value to Config and notify the equalizer preset has change
                final SharedPreferences.Editor editor = SVMediaCodec.codecConf.edit();
                editor.putString(Keys.Ext_EqualizerPresetTable.name(), presetTable.toString());
                editor.putString(Keys.Ext_EqualizerSelected.name(), this.selectedPreset);
                editor.commit();
                SVFilterChain.getInstance().updateAllFilters();
                setChanged(); //Active notify Observers
                notifyObservers(this.selectedPreset);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two equalizer keys pass this check; other keys, null included, do not, which
        // also keeps Keys.valueOf from throwing. The new value is only logged, and in-memory state
        // is not reloaded here.
        ArrayList<String> arrList = new ArrayList<>(Arrays.asList(Keys.names()));
        if (arrList.contains(key)) {
            Keys tag = Keys.valueOf(key);
            String value = null;
            final SharedPreferences codecConf = SVMediaCodec.codecConf;
            switch (tag) {
                case Ext_EqualizerPresetTable:
                    value = codecConf.getString(key, "");
                    Log.e(TAG, Keys.Ext_EqualizerPresetTable.name() + " : " + value);
                    break;
                case Ext_EqualizerSelected:
                    value = codecConf.getString(key, "");
                    Log.e(TAG, Keys.Ext_EqualizerSelected.name() + " : " + value);
                    break;
            }
        }
    }

    /**
     * Ignored when there are no bands or the index is past the end. The band is changed in memory
     * and the graph rebuilt first; then the same value is written into the preset JSON and the
     * whole table is persisted. For example, setBand(1, "gain", 3f) sets band 1's gain to 3 and
     * stores "gain":3 under band1 of the selected preset.
     */
    public synchronized void setBand(int bandIndex, String key, float value) {
        if (bands.size() == 0 || bandIndex >= this.bands.size()) {

        } else {
            final Band band = bands.get(bandIndex);
            // set the new band parameter of equalizer
            switch (key) {
                case "freq": {
                    band.freq = value;
                    break;
                }
                case "width": {
                    band.width = value;
                    break;
                }
                case "gain": {
                    band.gain = value;
                    break;
                }
            }

            SVFilterChain.getInstance().updateAllFilters();

            try {
                // get eachBand in Array and replace original value
                JSONObject presetObj = (JSONObject) this.presetItem.get(this.selectedPreset);
                JSONObject band_JSON = (JSONObject) presetObj.get("band" + bandIndex);

                band_JSON.put(key, value);

                String table_string = this.presetTable.toString();
                final SharedPreferences.Editor editor = SVMediaCodec.codecConf.edit();
                editor.putString(Keys.Ext_EqualizerPresetTable.name(), table_string); // update value to Config
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing for an empty table, an unknown name, or the entry already selected;
     * JSONObject.equals compares identity, so this checks the same table entry. Otherwise it
     * reloads the bands, persists only the selection, notifies observers with the name and then
     * rebuilds the graph.
     */
    public synchronized void setPreset(String presetName) {
        if (this.presetTable.length() <= 0) {

        } else {
            JSONObject newItem = this.findPresetItem(presetName);
            if (newItem != null && !newItem.equals(this.presetItem)) {
                try {
                    this.selectedPreset = (String) newItem.names().get(0);
                    this.presetItem = newItem;
                    this.reloadBands(this.presetItem);

                    // update value to Config and notify the equalizer preset has change
                    final SharedPreferences.Editor config = SVMediaCodec.codecConf.edit();
                    config.putString(Keys.Ext_EqualizerSelected.name(), this.selectedPreset);
                    config.commit();
                    setChanged(); //Active notify Observers
                    notifyObservers(this.selectedPreset);

                    //Update filter chain
                    SVFilterChain.getInstance().updateAllFilters();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when there are no bands or "Disable" is selected, and SVFilterChain then leaves
     * the filter out. One band at 500 Hz, width 333.333344 and gain 0 gives "anequalizer=c0
     * f=500.000000 w=333.333344 g=0.000000 t=0|c1 f=500.000000 w=333.333344 g=0.000000 t=0".
     */
    @Override
    protected synchronized String toDescription() {
        String description = null;
        if (bands.size() == 0 || this.selectedPreset.equals("Disable")) {
            // SVEqualizer is disable or there is no one Bands
        } else {
            StringBuilder sb = new StringBuilder();

            // first is cleared in the update step, so every band after the first is preceded by
            // "|".
            for (int i = 0, first = 1; i < bands.size(); ++i, first = 0) {
                if (first == 0) {
                    sb.append("|");
                }
                final Band manBand = bands.get(i);
                final String bandDesc = manBand.descString();
                sb.append(bandDesc);
                Log.d(TAG, "Band" + i + " : " + bandDesc);
            }

            sb.insert(0, "anequalizer=");
            description = sb.toString();
        }


        return description;
    }

    enum Keys {
        Ext_EqualizerSelected,
        Ext_EqualizerPresetTable
        ;

        /**
         * Gives the constant names as strings, so onSharedPreferenceChanged can test a preference
         * key before calling valueOf.
         */
        public static String[] names() {
            Keys[] keys = values();
            final String[] names = new String[keys.length];

            for (int i = 0; i < names.length; i++) {
                names[i] = keys[i].name();
            }

            return names;
        }
    }

    /**
     * One equalizer band; the constructors and setters do no range checks.
     */
    static final class Band {
        private final int type;
        //band  c0 f=500.000000 w=333.333344 g=0.000000 t=0|c1 f=500.000000 w=333.333344 g=0.000000 t=0
        private float freq;
        private float width;
        private float gain;

        /**
         * Width defaults to two thirds of the frequency, so 500 gives 333.33334, and gain starts
         * at 0.
         */
        private Band(float freq) {
            this.type = 0;
            this.freq = freq;
            this.gain = 0;
            this.width = freq * 2 / 3;
        }

        /**
         * Parses text of the form "f=…|w=…|g=…". Unknown keys are ignored, a missing key leaves
         * its field at 0, and a part without "=" or a bad number throws.
         */
        private Band(String str) {
            this.type = 0;
            String[] arrStr = str.split("\\|");
            for (String str_tmp : arrStr) {
                String[] tmpCat = str_tmp.split("=");
                switch (tmpCat[0]) {
                    case "f":
                        this.freq = Float.parseFloat(tmpCat[1]);
                        break;
                    case "w":
                        this.width = Float.parseFloat(tmpCat[1]);
                        break;
                    case "g":
                        this.gain = Float.parseFloat(tmpCat[1]);
                        break;
                }

            }
        }

        private Band(float freq, float width, float gain) {
            this.type = 0;
            this.freq = freq;
            this.width = width;
            this.gain = gain;
        }

        /**
         * The same parameters are written for c0 and c1, so both channels get identical settings,
         * and t is always 0. Locale.US keeps "." as the decimal separator whatever the device
         * locale.
         */
        public String descString() {
            return String.format(Locale.US, "c0 f=%f w=%f g=%f t=%d|c1 f=%f w=%f g=%f t=%d",
                    this.freq, this.width, this.gain, 0,
                    this.freq, this.width, this.gain, 0);
        }

        public float getFreq() {
            return this.freq;
        }

        public float getGain() {
            return this.gain;
        }

        public float getWidth() {
            return this.width;
        }

        public void setFreq(float freq) {
            this.freq = freq;
        }

        public void setGain(float gain) {
            this.gain = gain;
        }

        public void setWidth(float width) {
            this.width = width;
        }


        /**
         * Produces the form Band(String) parses; 500, 333.333344 and 0 give
         * "f=500.000000|w=333.333344|g=0.000000".
         */
        public String storeString() {
            //band f=500.000000|w=333.333344|g=0.000000
            return String.format("f=%f|w=%f|g=%f", this.freq, this.width, this.gain);
        }
    }
}
