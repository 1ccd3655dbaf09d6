/*
 * Keeps the user's personalisation choices in one process-wide instance backed by the "person"
 * PreferenceStore: overlay transparency, blur radius, background and cover indexes, custom image
 * uris and solid color. Each getter reads the store once and caches the value, using -1 or null to
 * mean not loaded yet. Each setter writes the store first and then the cache, so later reads
 * return the new value without another store access.
 */
package com.telrizo.music.image2;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.image.BackgroundRes;

public class PersonSettings {
    private static final String TAG_PREF_PERSON = "person";
    private static final String KEY_PREF_PERSON_TRANS = "person_trans";
    private static final String KEY_PREF_CUSTOM_BG_URI = "custom_bg_uri";
    private static final String KEY_PREF_CUSTOM_COVER_URI = "custom_cover_uri";
    private static final String KEY_PREF_BACKGROUND = "person_bg";
    private static final String KEY_PREF_COVER = "person_cover";
    private static final String KEY_PREF_BLURE = "person_blur";
    private static final String KEY_PREF_SOLID_COLOR = "person_solid_color";

    private int alpha = -1;
    private int blurRadius = -1;
    private String customBgUri = null;
    private String customCoverUri = null;
    private int bgIndex = -1;
    private int coverIndex = -1;
    private int solidColor = -1;

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialization makes that creation happen only once.
     */
    private static class InstanceHolder {
        private static final PersonSettings instance = new PersonSettings();
    }

    public static final PersonSettings getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The value is later used as an index into BackgroundRes.coverIds when the background index is
     * 4.
     */
    public void setSolidColor(int which) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putInt(KEY_PREF_SOLID_COLOR, which);
        this.solidColor = which;
    }

    public int getSolidColor() {
        // A stored -1 cannot be told apart from not loaded, so such a value is read from the store
        // on every call. The same holds for each int getter here.
        if (solidColor == -1) {
            solidColor = PreferenceStore.getInstance(TAG_PREF_PERSON).getInt(KEY_PREF_SOLID_COLOR, 0);
        }
        return solidColor;
    }

    public int getTrans() {
        if (alpha == -1) {
            // Default 10 selects the 0x80 overlay in the middle of BackgroundRes.alphaColors.
            alpha = PreferenceStore.getInstance(TAG_PREF_PERSON).getInt(KEY_PREF_PERSON_TRANS, 10);
        }
        return alpha;
    }

    public void setCoverIndex(int index) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putInt(KEY_PREF_COVER, index);
        this.coverIndex = index;
    }

    public String getCustomBgUri() {
        if (customBgUri == null) {
            // A uri that is null in the store stays null in the cache, so the store is queried
            // again on each call. The same holds for getCustomCoverUri.
            customBgUri = PreferenceStore.getInstance(TAG_PREF_PERSON).getString(KEY_PREF_CUSTOM_BG_URI, null);
        }
        return customBgUri;
    }
    public String getCustomCoverUri() {
        if (customCoverUri == null) {
            customCoverUri = PreferenceStore.getInstance(TAG_PREF_PERSON).getString(KEY_PREF_CUSTOM_COVER_URI, null);
        }
        return customCoverUri;
    }

    public int getBgIndex() {
        if (bgIndex == -1) {
            // Default 0 means the default background; see BackgroundManager.isDefaultBackground.
            bgIndex = PreferenceStore.getInstance(TAG_PREF_PERSON).getInt(KEY_PREF_BACKGROUND, 0);
        }
        return bgIndex;
    }

    public int getCoverIndex() {
        if (coverIndex == -1) {
            coverIndex = PreferenceStore.getInstance(TAG_PREF_PERSON).getInt(KEY_PREF_COVER, 0);
        }
        return coverIndex;
    }

    public void setBlurRadius(int seekProgress) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putInt(KEY_PREF_BLURE, seekProgress);
        this.blurRadius = seekProgress;
    }

    public int getBlurRadius() {
        if (blurRadius == -1) {
            // Default 75 when nothing is stored. The value is passed unchanged as the radius to
            // the blur code.
            blurRadius = PreferenceStore.getInstance(TAG_PREF_PERSON).getInt(KEY_PREF_BLURE, 75);
        }
        return blurRadius;
    }

    public int getAlphaColor() {
        // Both branches index alphaColors with the transparency, loading it first if needed.
        // Values outside 0 to 19 throw ArrayIndexOutOfBoundsException.
        int color;
        if (alpha != -1) {
            color = BackgroundRes.alphaColors[alpha];
        } else {
            alpha = getTrans();
            color = BackgroundRes.alphaColors[alpha];
        }
        return color;
    }

    public void setCustomBgUri(String uri) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putString(KEY_PREF_CUSTOM_BG_URI, uri);
        this.customBgUri = uri;
    }

    public void setTrans(int via) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putInt(KEY_PREF_PERSON_TRANS, via);
        this.alpha = via;
    }

    public void setBgIndex(int index) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putInt(KEY_PREF_BACKGROUND, index);
        // BackgroundManager reads this on each applyBackground, so a change shows on the next
        // call.
        this.bgIndex = index;
    }

    public void setCustomCoverUri(String uri) {
        PreferenceStore.getInstance(TAG_PREF_PERSON).putString(KEY_PREF_CUSTOM_COVER_URI, uri);
        this.customCoverUri = uri;
    }

}
