/*
 * Turns an SACD image file into Song records. open() checks the path, asks the native SacdPlayer
 * probe to write a track description into a direct buffer, repairs stray quotes and separators in
 * that text, then parses it as semicolon-separated JSON objects into sacdList, numbering tracks
 * from 1. getSongByTrack and getSongList read that list together with audioFile, so open must
 * succeed before either is called. A later open clears the list and replaces the file. Each Song
 * gets fixed format values and sort keys built from the title, the artist, the album (the file
 * name) and a default style; a fallback constant is stored when building a key throws.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.util.Log;

import com.telrizo.music.R;
import com.example.root.checkappmusic.SacdPlayer;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Sacd;
import com.google.gson.Gson;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SacdManager {
    private static final String TAG = SacdManager.class.getSimpleName();
    private static final boolean LOG = true;

    private SacdPlayer sacdPlayer;
    private String audioFile;
    private List<Sacd> sacdList;
    private Context mContext;
    /**
     * Scratch buffer for AsciiForString; each call that takes the first branch replaces it.
     */
    private StringBuffer strbuffer;

    public SacdManager(Context context) {
        mContext = context;
        sacdPlayer = new SacdPlayer();
        this.sacdList = new ArrayList<>();
    }

    private String AsciiForFileName(String str) {
        str = CharacterParser.getInstance().getSpellingForFileName(str.trim());
        return AsciiForString(str, str.trim());
    }

    private String AsciiForFirstLetter(String str) {
        str = CharacterParser.getInstance().getSpellingForFirstLetter(str.trim());
        return AsciiForString(str, str.trim());
    }

    /**
     * Both callers pass the same spelled string, with str2 trimmed. An empty string makes
     * substring throw; getSongByTrack catches that and stores 900000000.
     */
    private String AsciiForString(String str1, String str2) {
        // For a leading Chinese or English character, collect at most 3 uppercase letters from the
        // first 20 characters, so "Li Ming Hua" gives "LMH".
        if (SortFileUtils.matchesCnAndEn(str2.substring(0, 1))) {
            int num = 20;
            strbuffer = new StringBuffer();
            for (int i = 0; i < ((str1.length() > num) ? num : str1.length()); i++) {
                char a1 = str1.charAt(i);
                boolean b = Character.isUpperCase(a1);
                if (b) {
                    strbuffer.append(a1);
                }
                if (strbuffer.length() == 3) {
                    break;
                }
            }
            // At least two initials are needed; with one or none the whole trimmed string is used
            // instead.
            str1 = (strbuffer.length() > 1) ? strbuffer.toString() : str2;
            return CommonUtil.ThreeStringToAscii(str1);
        } else if (SortFileUtils.matchesdigital(str2.substring(0, 1))) {
            return CommonUtil.ThreeStringToAscii2(str2);
        } else {
            return CommonUtil.ThreeStringToAscii(str2);
        }
    }

    /**
     * Rewrites each value that starts after `:"` so the later split on ';' only cuts between
     * objects. Inner quotes become ”, hyphens become spaces, and semicolons not followed by '{'
     * become the full-width ；. A value ends at a quote followed by ',' or '}', or at ";{".
     * Example: {"title":"A "B"-C"} leaves the title as A ”B” C.
     */
    private static String correctIllegal(String jsonChar) {
        char[] temp = jsonChar.toCharArray();
        int len = temp.length;
        for (int i = 0; i < len; i++) {
            if (temp[i] == ':' && temp[i + 1] == '\"') {
                for (int j = i + 2; j < len; j++) {

                    if (temp[j] == '\"' && ((temp[j + 1] == ',') || (temp[j + 1] == '}'))) {
                        break;
                    } else if (temp[j] == '\"' && ((temp[j + 1] != ',') && (temp[j + 1] != '}'))) {
                        // handleJsonArray later turns ” back into a plain quote in titles and
                        // performers; hyphens are not restored.
                        temp[j] = '”';
                    } else if (temp[j] == '-') {
                        temp[j] = ' ';
                    } else if (temp[j] == ';') {
                        if (temp[j + 1] == '{') {
                            break;
                        } else {
                            temp[j] = '；';
                        }
                    }
                }
            }
        }
        String a = new String(temp);
        return a;
    }

    /**
     * Pieces that Gson parses to null are skipped and do not use up a track number, so tracks stay
     * consecutive from 1.
     */
    private void handleJsonArray(String json) {
        String[] arrays = json.split(";");
        Gson gson = new Gson();
        int track = 1;
        for (String str : arrays) {
            Sacd sacd = gson.fromJson(str, Sacd.class);
            if (sacd != null) {
                if (sacd.getTitle() == null) {
                    String name = CommonUtil.clearSuffix(new File(audioFile).getName());
                    // A missing title becomes the track number plus the image file name without
                    // its suffix, for example "3.MyDisc".
                    String track_title = track + "." + name;
                    sacd.setTitle(track_title);
                } else {
                    String title = sacd.getTitle();
                    if (title.contains("”")) {
                        sacd.setTitle(replaceIllegal(title));
                    }
                }
                if (sacd.getPerformer() == null) {
                    sacd.setPerformer(mContext.getString(R.string.scan_unknown_artist_text));
                } else {
                    String performer = sacd.getPerformer();
                    if (performer.contains("”")) {
                        sacd.setPerformer(replaceIllegal(performer));
                    }
                }
                sacd.setTrack(track);
                sacdList.add(sacd);
                track++;
            }
        }
    }

    private String replaceIllegal(String src) {
        String rst = src.replaceAll("”", "\"");
        return rst;
    }

    /**
     * With three fields the input is minutes, seconds and hundredths, so "03:25:50" gives
     * (3*60+25)*1000 + 50*10 = 205500 ms. With four fields it is hours, minutes, seconds and
     * hundredths. Any other field count gives 0.
     */
    private static int timeFormat(String time) {
        // the last field is in hundredths of a second
        String startTime = time.trim();
        String[] arrys = startTime.split(":");
        if (arrys.length == 3) {
            int minute = Integer.parseInt(arrys[0]) * 60 + Integer.parseInt(arrys[1]);
            return minute * 1000 + Integer.parseInt(arrys[2]) * 10;
        } else if (arrys.length == 4) {
            int second = Integer.parseInt(arrys[0]) * 3600 + Integer.parseInt(arrys[1]) * 60 + Integer.parseInt(arrys[2]);
            return second * 1000 + Integer.parseInt(arrys[3]) * 10;
        }
        return 0;
    }

    public List<Sacd> getSacdList() {
        return this.sacdList;
    }

    /**
     * track is 1-based and indexes sacdList directly; a track above the list size returns null.
     */
    public Song getSongByTrack(int track) {
        if (sacdList == null || sacdList.isEmpty()) {
            return null;
        }
        if (track > sacdList.size()) {
            return null;
        }
        Sacd sacd = sacdList.get(track - 1);
        if (sacd == null) {
            return null;
        }
        Song song = new Song();
        song.setId(-1L);
        // These format values are the same for every track and do not come from the probe output.
        song.setSong_sample_rate(2822400);
        song.setSong_channel("2");
        song.setSong_encoding_rate(1);
        song.setSong_bit_rate(5645);
        String startTime = sacd.getStartTime();
        String durationTime = sacd.getDurationTime();
        // The start offset and the length are both converted to milliseconds; the names duration
        // and end hold those two values.
        int duration = timeFormat(startTime);
        int end = timeFormat(durationTime);
        song.setSacd_startTime(duration);
        song.setSong_duration_time(end);
        song.setSong_play_count(0);
        song.setSong_last_play_time(0);
        song.setSong_play_list("");
        song.setIs_sacd(true);
        song.setSacd_startTime(duration);
        song.setSacd_durationTime(end);
        song.setSong_track(track);
        String name = sacd.getTitle();
        song.setSong_name(name);
        // Each key sits in its own try, so a failure replaces only that field: 900000000 for
        // integer keys and 96006899L for collation values.
        try {
            song.setSong_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(name, false), 0));
        } catch (Exception e) {
            song.setSong_name_ascii(900000000);
        }
        try {
            song.setSong_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(name, false), 0));
        } catch (Exception e) {
            song.setSong_file_name_ascii(900000000);
        }
        try {
            song.setJp_song_name_value(MusicScanner.collationKey(name));
        } catch (Exception e) {
            song.setJp_song_name_value(96006899L);
        }
        String artist = sacd.getPerformer();
        if (artist == null) {
            artist = mContext.getString(R.string.scan_unknown_artist_text);
        }
        song.setSong_artist_name(artist);
        try {
            song.setSong_artist_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(artist, true), 0));
        } catch (Exception e) {
            song.setSong_artist_name_ascii(900000000);
        }
        try {
            song.setSong_artist_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(artist, true), 0));
        } catch (Exception e) {
            song.setSong_artist_file_name_ascii(900000000);
        }
        try {
            song.setJp_artist_name_value(MusicScanner.collationKey(artist));
        } catch (Exception e) {
            song.setJp_artist_name_value(96006899L);
        }
        song.setSong_album_artist(artist);
        try {
            // Album-artist keys use this class's initial-letter conversion rather than
            // MusicScanner's spelling keys.
            song.setSong_album_artist_ascii(CommonUtil.convertToInt(AsciiForFirstLetter(artist), 0));
        } catch (Exception e) {
            song.setSong_album_artist_ascii(900000000);
        }
        try {
            song.setSong_album_artist_file_name_ascii(CommonUtil.convertToInt(AsciiForFileName(artist), 0));
        } catch (Exception e) {
            song.setSong_album_artist_file_name_ascii(900000000);
        }
        try {
            song.setJp_album_artist_name_value(MusicScanner.collationKey(artist));
        } catch (Exception e) {
            song.setJp_album_artist_name_value(96006899L);
        }
        // The album is the image file name without its suffix, so every track of one image shares
        // it.
        String album = CommonUtil.clearSuffix(new File(audioFile).getName());
        song.setSong_album_name(album);
        try {
            song.setSong_album_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(album, false), 0));
        } catch (Exception e) {
            song.setSong_album_name_ascii(900000000);
        }
        try {
            song.setSong_album_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(album, false), 0));
        } catch (Exception e) {
            song.setSong_album_file_name_ascii(900000000);
        }
        try {
            song.setJp_album_name_value(MusicScanner.collationKey(album));
        } catch (Exception e) {
            song.setJp_album_name_value(96006899L);
        }
        String style = mContext.getString(R.string.scan_unknown_style_text);
        song.setSong_style_name(style);
        try {
            song.setSong_style_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(style, false), 0));
        } catch (Exception e) {
            song.setSong_style_name_ascii(900000000);
        }
        try {
            song.setSong_style_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(style, false), 0));
        } catch (Exception e) {
            song.setSong_style_file_name_ascii(900000000);
        }
        try {
            song.setJp_style_name_value(MusicScanner.collationKey(style));
        } catch (Exception e) {
            song.setJp_style_name_value(96006899L);
        }
        song.setSong_file_path(audioFile);
        // This is the size of the whole image, so every track reports the same file size.
        song.setSong_file_size(new File(audioFile).length());
        song.setSong_production_year(mContext.getString(R.string.unknow));
        song.setSong_disc(0);
        song.setSong_is_emable_cover(false);
        song.setIs_cue(false);
        song.setCue_artist_name(null);
        song.setCue_song_name(null);
        song.setCue_startTime(0);
        song.setCue_duration_time(0);
        song.setSong_is_folder(0);
        song.setSong_is_select(false);
        return song;
    }

    /**
     * Returns null rather than an empty list when nothing is loaded. Otherwise it converts tracks
     * 1 to size in order.
     */
    public List<Song> getSongList() {
        if (sacdList == null || sacdList.isEmpty()) {
            return null;
        }
        List<Song> songList = new ArrayList<>();
        int size = sacdList.size();
        for (int i = 0; i < size; i++) {
            Song song = getSongByTrack(i + 1);
            if (song != null) {
                songList.add(song);
            }
        }
        return songList;
    }

    /**
     * Returns true only when the probe result was parsed without an exception.
     */
    public boolean open(String filePath) {
        if (filePath == null) {
            Log.e(TAG, "file path is null");
            return false;
        }
        boolean isExist = CommonUtil.checkExist(filePath);
        if (!isExist) {
            Log.e(TAG, "file path is not exist : " + filePath);
            return false;
        }
        // The old tracks are cleared and audioFile is set before probing, so a failed probe leaves
        // an empty list with the new path.
        if (sacdList != null) {
            sacdList.clear();
        } else {
            this.sacdList = new ArrayList<>();
        }

        this.audioFile = filePath;

        byte[] file = filePath.getBytes();
        // 256*64 = 16384 bytes; the probe's description has to fit in this buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(256 * 64);
        // Per the log messages, -2 means DST-coded audio and -1 an image that cannot be opened.
        // Any other value is taken as the number of bytes written to the buffer.
        int ret = sacdPlayer.getProbe(file, buffer);
        Log.i(TAG, "open: ret : " + ret);
        if (ret == -2) {
            if (LOG) {
                Log.i(TAG, "DST FORMAT , NOT SUPPORT ---");
            }
            return false;
        } else if (ret == -1) {
            if (LOG) {
                Log.i(TAG, "OPEN ISO FILE NOT EXIST ---");
            }
            return false;
        }
        byte[] dst = new byte[ret];
        try {

            buffer.get(dst, 0, ret);
            // The bytes are decoded with the platform default charset.
            String jsonStr = new String(dst);
            jsonStr = correctIllegal(jsonStr);
            handleJsonArray(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            sacdList.clear();
            return false;
        }
        return true;
    }

}
