/*
 * Fixed lookup tables shared by the background, cover and overlay code: three arrays of drawable
 * resource ids, each chosen by a stored index, and a table of overlay colors.
 */
package com.telrizo.music.image;

import android.graphics.Color;

public class BackgroundRes {
    public static final int[] bgIds = new int[]{
            2131231461, 2131231462, 2131231463,
            2131231464, 2131231465};

    public static final int[] defaultIds = new int[]{
            2131231466, 2131231467, 2131231468,
            2131231469, 2131231470};

    /**
     * Seven entries, indexed by the stored solid-color choice when the background index is 4 (see
     * BackgroundManager.applyBackground), so that choice must be 0 to 6.
     */
    public static final int[] coverIds = new int[]{
            2131231362, 2131231363, 2131231364,
            2131231365, 2131231366, 2131231367, 2131231368
    };

    /**
     * Twenty black colors whose alpha rises in steps of about 13, from 0x00 to 0xF2, so valid
     * indexes are 0 to 19. Index 10 is 0x80, which PersonSettings.getTrans uses as the default
     * transparency.
     */
    public static final int[] alphaColors = new int[]{
            Color.parseColor("#00000000"), Color.parseColor("#0D000000"),
            Color.parseColor("#1A000000"), Color.parseColor("#26000000"),
            Color.parseColor("#33000000"), Color.parseColor("#40000000"),
            Color.parseColor("#4D000000"), Color.parseColor("#59000000"),
            Color.parseColor("#66000000"), Color.parseColor("#73000000"),
            Color.parseColor("#80000000"), Color.parseColor("#8C000000"),
            Color.parseColor("#99000000"), Color.parseColor("#A6000000"),
            Color.parseColor("#B3000000"), Color.parseColor("#BF000000"),
            Color.parseColor("#CC000000"), Color.parseColor("#D9000000"),
            Color.parseColor("#E6000000"), Color.parseColor("#F2000000")};
}
