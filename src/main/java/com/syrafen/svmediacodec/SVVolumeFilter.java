/*
 * Keeps the volume filter's settings as one JSON object stored in the codec preferences, and turns
 * them into a filter description. The singleton is built when the class loads and reads
 * SVMediaCodec.codecConf, so SVMediaCodec.init must have run first. Each setter writes the changed
 * JSON back and asks the filter chain to update all filters.
 */
package com.syrafen.svmediacodec;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SVVolumeFilter extends SVFilter {
    private static final String TAG = "SVVolumeFilter";
    private static final SVVolumeFilter ourInstance = new SVVolumeFilter();

    private JSONObject params;

    enum Keys {
        Key_VolumeFilter,
        Key_VolumeValue,
        Key_ReplaygainType
    }

    public enum ReplaygainTypes {
        drop,
        ignore,
        track,
        album
    }

    public static SVVolumeFilter getInstance() {
        return ourInstance;
    }

    /**
     * Loads the stored JSON, or "{}" when none is stored; in that case replaygain defaults to drop
     * and is saved at once.
     */
    private SVVolumeFilter() {
        String json = SVMediaCodec.codecConf.getString(
                Keys.Key_VolumeFilter.name(),
                "{}");

        try {
            params = new JSONObject(json);

            if (json.equals("{}")) {
                SharedPreferences.Editor editor = SVMediaCodec.codecConf.edit();

                params.put(Keys.Key_ReplaygainType.name(),
                        ReplaygainTypes.drop.name());

                editor.putString(Keys.Key_VolumeFilter.name(),
                        params.toString());

                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getName() {
        return SVFilterChain.FilterName.Volume.toString();
    }

    /**
     * A missing key raises JSONException and yields drop, the same result as a null params.
     */
    public synchronized ReplaygainTypes getReplaygain() {
        if (params != null) {
            try {
                String replaygain = params.getString(Keys.Key_ReplaygainType.name());
                if (replaygain != null)
                    return ReplaygainTypes.valueOf(replaygain);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ReplaygainTypes.drop;
    }

    /**
     * Stores and applies the new mode only when it differs from the stored one. A missing stored
     * value takes the exception path, and nothing is written.
     */
    public synchronized void setReplaygain(ReplaygainTypes types) {
        if (params != null) {
            try {
                String replaygain = params.getString(Keys.Key_ReplaygainType.name());
                if (replaygain != null) {
                    ReplaygainTypes oldReplaygain = ReplaygainTypes.valueOf(replaygain);
                    if (oldReplaygain != null && oldReplaygain != types) {
                        SharedPreferences.Editor editor = SVMediaCodec.codecConf.edit();

                        params.put(Keys.Key_ReplaygainType.name(),
                                types.name());

                        editor.putString(Keys.Key_VolumeFilter.name(),
                                params.toString());

                        editor.commit();

                        SVFilterChain.getInstance().updateAllFilters();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored number is compared as a double with vol widened from float. Double.valueOf(vol)
     * stores that same widened value, so setting 0.1f twice writes only once.
     */
    public synchronized void setVolume(float vol) {
        Object obj = Integer.valueOf(0);

        try {
            obj = params.opt(Keys.Key_VolumeValue.name());
            if (obj == null || ((Number)obj).doubleValue() != vol) {
                SharedPreferences.Editor editor = SVMediaCodec.codecConf.edit();

                params.put(Keys.Key_VolumeValue.name(), Double.valueOf(vol));

                editor.putString(Keys.Key_VolumeFilter.name(),
                        params.toString());

                editor.commit();

                SVFilterChain.getInstance().updateAllFilters();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String toDescription() {
        StringBuilder builder = new StringBuilder();

        Iterator keys = params.keys();

        int key_count = 0;

        while (keys.hasNext()) {
            try {
                String key = (String)keys.next();

                Object value = params.get(key);

                if (key.equals(Keys.Key_VolumeValue.name())) {
                    if (key_count > 0)
                        builder.append(":");

                    builder.append(String.format(Locale.US, "volume=%f", ((Number)value).doubleValue()));
                    key_count ++;
                } else if (key.equals(Keys.Key_ReplaygainType.name())){
                    if (key_count > 0)
                        builder.append(":");

                    builder.append("replaygain="+(String)value);
                    key_count ++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (builder.length() > 0)
            return "volume=" + builder.toString();

        return null;
    }

}
