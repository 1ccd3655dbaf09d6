/*
 * Supplies fixed suffix strings for audio files, external cover pictures, embedded cue sheets, cue
 * sheets and ISO images, each a run of upper-case, dot-led extensions joined with no separator.
 */
package com.telrizo.music.util;

public class MusicUtil {
    /**
     * @return 歌曲支持的格式
     */
    public static final String getMusicSuffixs() {
        return ".WAV.MP3.WMA.AAC.M4A.AIF.AIFF.APE.DFF.DSF.OGG.FLAC";
    }

    public static final String getMusicSuffixsExternalPic() {
        return ".PNG.BMP.JPG";
    }

    /**
     * @return 嵌入式cue文件支持的格式
     */
    public static final String embedCueSheetSuffixs() {
        return ".APE.FLAC";
    }

    /**
     * @return cue文件支持的格式
     */
    public static final String getCueSheetSuffixs() {
        return ".CUE";
    }

    /**
     * @return iso文件支持的格式
     */
    public static final String getIsoSuffixs() {
        return ".ISO";
    }
}
