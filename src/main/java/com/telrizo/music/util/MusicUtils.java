/*
 * Holds extension strings for audio, picture, playlist, cue-sheet and ISO files. It also has a
 * switch that tests one dot-led, upper-case extension against the audio formats, and a helper that
 * pulls the extension out of a path.
 */
package com.telrizo.music.util;

public class MusicUtils {

    public static boolean MusicSuffixs(String str)
    {
        // Matching is exact and case-sensitive and needs the leading dot, so ".mp3" or "MP3"
        // returns false. A null argument makes the String switch throw.
        switch (str){
            case ".WAV":
            case ".MP3":
            case ".WMA":
            case ".AAC":
            case ".M4A":
            case ".AIF":
            case ".AIFF":
            case ".APE":
            case ".DFF":
            case ".DSF":
            case ".OGG":
            case ".FLAC":
                return true;
            default:
                return false;
        }
    }

    /**
     * @return 歌曲支持的格式
     */
    public static final String getMusicSuffixs() {
        return ".WAV.MP3.WMA.AAC.M4A.AIF.AIFF.APE.DFF.DSF.OGG.FLAC";
    }

    public static final String getMusicSuffixsExternalPic() {
        return ".PNG.BMP.JPG";
    }

    public static final String getM3USuffixs() {
        return ".M3U.M3U8";
    }

    /**
     * @return 嵌入式cue文件支持的格式
     */
    public static final String embedCueSheetSuffixs() {
        return ".APE.FLAC";
    }

    /**
     * @return iso文件支持的格式
     */
    public static final String getIsoSuffixs() {
        return ".ISO";
    }

    /**
     * @return cue文件支持的格式
     */
    public static final String getCueSheetSuffixs() {
        return ".CUE";
    }

    public static  String getSuffix(String path){
        if (path == null) {
            return "";
        }
        String fileSuffix ;
        boolean reg = path.contains(".");
        if (reg) {
            // Keeps the text after the last dot, upper-cased and without the dot, so
            // "a/b.song.flac" gives "FLAC". The result must get a "." prefix before MusicSuffixs
            // can match it.
            fileSuffix = path.substring(path.lastIndexOf(".") + 1).toUpperCase();
        }else{
            // 没有后缀时返回原字符串
            fileSuffix = path;
        }
        return fileSuffix;
    }
}
