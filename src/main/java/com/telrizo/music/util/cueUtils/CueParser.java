/*
 * Reads a cue sheet and turns each of its tracks into a Song cut from the whole-file Song. open
 * detects the text encoding and feeds each line through CueLineMatcher to CueParseHandler, which
 * fills audioFileList, cueList and titleMeta on this instance. The Song getters rely on open
 * having returned true. open resets titleMeta but creates the two lists only when they are null,
 * so reusing an instance keeps earlier entries unless a failed time check dropped them. Conversion
 * clones the source Song, derives start and length from INDEX 01 times, and rebuilds sort keys
 * through MusicScanner.
 */
package com.telrizo.music.util.cueUtils;

import android.content.Context;
import android.util.Log;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Cue;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.product.DeviceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CueParser {
    private static final String TAG = CueParser.class.getSimpleName();
    private Context context;

    private File cueFile;
    /**
     * audioFileList holds resolved paths in FILE-line order and cueList one Cue per TRACK line;
     * both are written by CueParseHandler and set to null by onFinish when the time check fails.
     */
    LinkedList<String> audioFileList;
    LinkedList<Cue> cueList;
    Cue titleMeta;//包含一些标题级别的信息，例如专辑名、作者等.

    private CueCallback callback;
    private CueLineMatcher cueMatcher;

    private boolean LOG = false;

    /**
     * Passed to CueEncodingTool.getEncoding; it is non-null only while reOpenForce runs.
     */
    private String forceEncoding = null;

    public CueParser(Context context) {
        callback = new CueParseHandler(this);
        this.context = context;
        initLog();
    }

    /**
     * Resolves a FILE path. An existing path is replaced by the directory entry whose absolute
     * path matches it ignoring case, so the spelling on disk is returned. A missing path falls
     * back to the cue path passed through CommonUtil.clearSuffix plus the audio file's suffix,
     * when that exists. Otherwise, or on any exception such as listFiles returning null, the input
     * comes back unchanged, and null stays null.
     */
    final String audioFileCaseCheck(String s) {
        if (s == null) {
            return null;
        }

        if (LOG) Log.i(TAG, "check : " + s + " case --");

        try {
            if (CommonUtil.checkExist(s)) {
                File f = new File(s);
                String path = f.getParent();
                File[] childs = new File(path).listFiles();
                for (File child : childs) {
                    if (child.isFile()
                            && child.getAbsolutePath().equalsIgnoreCase(s)) {
                        return child.getAbsolutePath();
                    }
                }
            } else {
                final String audioPath = CommonUtil.clearSuffix(cueFile.getPath()) + "." + CommonUtil.getSuffix(s);
                if (LOG) Log.i(TAG, "audioFileCaseCheck: " + audioPath);
                if (CommonUtil.checkExist(audioPath)) {
                    return audioPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private boolean checkFileExist(File f) {
        if (f == null)
            return false;
        return f.isFile() && f.exists();
    }

    /**
     * 在音乐文件所在目录中查找包含该音乐文件的cue文件
     *
     * @param file 音乐文件
     */
    public static String findCueFileByAudioFile(File file) {
        if (file == null) {
            return null;
        }
        if (!CommonUtil.checkExist(file.getPath())) {
            return null;
        }
        final String audioPath = file.getPath();
        final String audioNameNoSuffix = CommonUtil.clearSuffix(file.getName());
        if (audioNameNoSuffix == null) {
            return null;
        }
        final String path = file.getParent();
        // Every cue sheet in the folder is fully parsed by the filter. When several match, the
        // first element of the listing wins, and listFiles gives no order; an unreadable folder
        // yields a null listing and so null.
        File[] files = new File(path).listFiles(new CueFileFilter(audioPath));
        if (files == null || files.length == 0) {
            return null;
        } else {
            return files[0].getPath();
        }
    }

    /**
     * 根据track、音轨路径在cue List找到指定的cue并返回
     *
     * @param track 当track相同并且路径相同时查找到当前cue
     * @param path  路径相同表示是同一首歌曲
     * @return
     */
    private Cue getCueByTrackAndAudioPath(int track, String path) {
        // The track string is parsed on each comparison, so a non-numeric track throws; the first
        // cue matching both number and path wins, and no match gives null, which getSongByCue
        // turns into a null Song.
        for (Cue cue : cueList) {
            if (Integer.parseInt(cue.getTrack()) == track
                    && cue.getAudioFile().equalsIgnoreCase(path)) {
                return cue;
            }
        }
        return null;
    }

    /**
     * LOG gates every Log.i call here; a failing DeviceManager lookup leaves logging off.
     */
    private void initLog() {
        try {
            LOG = DeviceManager.getInstance().isDebugMode();
        } catch (Exception e) {
            LOG = false;
        }
    }

    /**
     * True only when the list has a last Cue with a non-null track whose numeric value equals
     * track; a non-numeric track throws NumberFormatException.
     */
    final boolean isWantCue(int track) {
        return !(cueList == null || cueList.isEmpty()) && cueList.getLast().getTrack() != null
                && Integer.parseInt(cueList.getLast().getTrack()) == track;
    }

    /**
     * @return cue是否有效
     */
    private boolean reOpenForce(File file) {
        // Retries open with forceEncoding set to "Unicode"; the finally clears it even if open
        // throws, so later opens detect the encoding again.
        try {
            forceEncoding = "Unicode";
            return open(file);
        } finally {
            forceEncoding = null;
        }
    }

    /**
     * Run by onFinish. A Cue without TITLE gets the track string joined to the audio file name,
     * e.g. track "01" with /m/a.flac gives "01a.flac". A missing performer, genre or date is
     * inherited from the sheet-level titleMeta.
     */
    final void selfDataCheck() {
        if (cueList == null || cueList.isEmpty()) {
            return;
        }
        for (Cue cue : cueList) {
            if (cue.getTitle() == null) {
                cue.setTitle(cue.getTrack() + new File(cue.getAudioFile()).getName());
            }

            if (cue.getPerformer() == null
                    && titleMeta.getPerformer() != null) {
                cue.setPerformer(titleMeta.getPerformer());
            }

            if (cue.getGenre() == null
                    && titleMeta.getGenre() != null) {
                cue.setGenre(titleMeta.getGenre());
            }
            if (cue.getDate() == null
                    && titleMeta.getDate() != null) {
                cue.setDate(titleMeta.getDate());
            }
        }
    }

    /**
     * 检查cue内外时间
     *
     * @return cue播放的时间是否合理(正确为true)
     */
    final boolean selfTimeCheck() {
        // A missing or empty list counts as invalid, which makes onFinish drop both lists.
        if (cueList == null || cueList.size() <= 0) {
            return false;
        }
        // Fails for any two neighbouring cues with equal INDEX 01 values, e.g. "00:00:00",
        // "03:10:20", "03:10:20" fails at i = 1. Objects.equals also treats two missing INDEX 01
        // values as equal, so two adjacent tracks without start times fail the whole sheet.
        int i = 0;
        while (i < cueList.size()) {
            //校验不同的cue分段之间的时间正确性
            if (i + 1 < cueList.size()
                    && Objects.equals(cueList.get(i).getIndex01()
                    , cueList.get(i + 1).getIndex01()
            )
                    ||
                    (i > 1
                            && i + 1 == cueList.size()
                            && Objects.equals(cueList.get(i - 1).getIndex01()
                            , cueList.get(i).getIndex01())
                    )
                    ) {
                //当前开始时间和下一个时间相同
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Converts an INDEX time to milliseconds, with each frame counted as 1/75 s. For example,
     * "15:31:65" gives (15*60+31)*1000 + 65*1000/75 = 931866. Any other field count gives 0, and a
     * non-numeric field throws NumberFormatException.
     */
    private static int timeFormat(String time) {
        String[] split = time.trim().split(":");
        int msec = 0;
        if (split.length == 3) {
            //mm:ss:FF(FF==帧),从cd里得到的都是这种
            msec = 0 + 1000 * (60 * Integer.parseInt(split[0])
                    + Integer.parseInt(split[1]));
            msec += Integer.parseInt(split[2]) * 1000 / 75;
        } else if (split.length == 4) {
            //hh:mm:ss:FF(FF==帧)
            msec = 0 + 1000 * (3600 * Integer.parseInt(split[0]) +
                    60 * Integer.parseInt(split[1])
                    + Integer.parseInt(split[2]));
            // For hh:mm:ss:FF, "01:02:03:15" gives (3600+120+3)*1000 + 15*1000/75 = 3723000 + 200
            // = 3723200.
            msec += Integer.parseInt(split[3]) * 1000 / 75;
        }
        return msec;
    }

    /**
     * Both getters return the fields themselves, which are null before a successful open or after
     * a failed time check.
     */
    public LinkedList<String> getAudioFileList() {
        return audioFileList;
    }

    public LinkedList<Cue> getCueList() {
        return cueList;
    }

    public Song getSongByCue(Cue target, Song song) {
        if (song == null || cueList == null || cueList.isEmpty()) {
            return null;
        }

        if (target == null) {
            return null;
        }
        //这里开始计算这首歌的播放有效时间

        int indexIn = cueList.indexOf(target);
        Song origin = song;
        // The clone has its id cleared and, below, its play count, last play time and play list
        // reset, so none of the source song's history carries over.
        Song song1 = origin.dateClone();
        song1.setId(null);
        String startTime = target.getIndex01();
        String endTime = null;
        // The end is the next cue's INDEX 01; the last cue, or one whose next cue starts earlier,
        // runs to the source song's duration. E.g. start "03:10:20" is 190266 ms and next
        // "05:00:00" is 300000 ms, giving a length of 109734 ms.
        if (indexIn + 1 != cueList.size()) {
            endTime = cueList.get(indexIn + 1).getIndex01();
            if (timeFormat(endTime) < timeFormat(startTime)) {
                endTime = null;
            }
        }

        int startMsec = timeFormat(startTime);
        if (LOG) Log.i(TAG, "startMses: " + startMsec + " startTime : " + startTime);
        int endMsec;
        if (endTime == null) {
            endMsec = song.getSong_duration_time();//最后一首
        } else {
            endMsec = timeFormat(endTime);
        }
        if (LOG) Log.i(TAG, "endMsec : " + endMsec + " endTime : " + endTime);
        song1.setSong_duration_time(endMsec - startMsec);

        song1.setCue_startTime(startMsec);
        song1.setCue_duration_time(endMsec - startMsec);
        song1.setSong_play_count(0);
        song1.setSong_last_play_time(0);
        song1.setSong_play_list("");
        song1.setIs_cue(true);

        song1.setCue_song_name(target.getTitle());
        song1.setCue_startTime(startMsec);
        song1.setCue_duration_time(endMsec - startMsec);
        song1.setSong_track(Integer.valueOf(target.getTrack()));

        String songName = target.getTitle();
        song1.setSong_name(songName);
        // Each sort key comes from MusicScanner, and when a call throws, a fixed fallback value is
        // stored instead; the same pattern repeats for artist, album and genre.
        try {
            song1.setSong_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(songName, false), 0));
        } catch (Exception e) {
            song1.setSong_name_ascii(900000000);
        }
        try {
            song1.setSong_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(songName, false), 0));
        } catch (Exception e) {
            song1.setSong_file_name_ascii(900000000);
        }
        try {
            song1.setJp_song_name_value(MusicScanner.collationKey(songName));
        } catch (Exception e) {
            song1.setJp_song_name_value(96006899L);
        }

        String artistName = new String();
        // The per-track PERFORMER wins, then the source song's artist; selfDataCheck has already
        // copied a sheet-level performer into cues lacking one.
        if (target.getPerformer() != null) {
            artistName = target.getPerformer();
        } else {
            artistName = song.getSong_artist_name();
        }
        song1.setSong_artist_name(artistName);
        song1.setCue_artist_name(artistName);
        try {
            song1.setSong_artist_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(artistName, true), 0));
        } catch (Exception e) {
            song1.setSong_artist_name_ascii(900000000);
        }
        try {
            song1.setSong_artist_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(artistName, true), 0));
        } catch (Exception e) {
            song1.setSong_artist_file_name_ascii(900000000);
        }
        try {
            song1.setJp_artist_name_value(MusicScanner.collationKey(artistName));
        } catch (Exception e) {
            song1.setJp_artist_name_value(96006899L);
        }

        String albumName = new String();
        // The album name comes from the sheet-level TITLE, because titleMeta holds the lines read
        // before the first TRACK.
        if (titleMeta.getTitle() != null) {
            albumName = titleMeta.getTitle();
        } else {
            albumName = song.getSong_album_name();
        }
        song1.setSong_album_name(albumName);
        try {
            song1.setSong_album_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(albumName, false), 0));
        } catch (Exception e) {
            song1.setSong_album_name_ascii(900000000);
        }
        try {
            song1.setSong_album_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(albumName, false), 0));
        } catch (Exception e) {
            song1.setSong_album_file_name_ascii(900000000);
        }
        try {
            song1.setJp_album_name_value(MusicScanner.collationKey(albumName));
        } catch (Exception e) {
            song1.setJp_album_name_value(96006899L);
        }

        String styleName = new String();
        if (target.getGenre() != null) {
            styleName = target.getGenre();
        } else {
            styleName = song.getSong_style_name();
        }

        song1.setSong_style_name(styleName);
        try {
            song1.setSong_style_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(styleName, false), 0));
        } catch (Exception e) {
            song1.setSong_style_name_ascii(900000000);
        }
        try {
            song1.setSong_style_file_name_ascii(CommonUtil.convertToInt(MusicScanner.getFileNameSortKey(styleName, false), 0));
        } catch (Exception e) {
            song1.setSong_style_file_name_ascii(900000000);
        }
        try {
            song1.setJp_style_name_value(MusicScanner.collationKey(styleName));
        } catch (Exception e) {
            song1.setJp_style_name_value(96006899L);
        }


        // A cue date, possibly inherited from a sheet-level REM DATE, overrides the source song's
        // production year.
        if (target.getDate() != null) {
            song1.setSong_production_year(target.getDate());
        } else {
            song1.setSong_production_year(song.getSong_production_year());
        }
        return song1;
    }

    public Song getSongByTrackAndOriginSong(int track, Song song) {
        if (song == null || cueList == null || cueList.isEmpty()) {
            return null;
        }
        // Both track number and file path must match, so tracks with the same number under
        // different FILE entries are told apart.
        final Cue cue = getCueByTrackAndAudioPath(track, song.getSong_file_path());
        return getSongByCue(cue, song);
    }

    public List<Song> getSongList() {
        List<Song> result = new ArrayList<>();
        List<Song> songs = new ArrayList<>();
        // Needs a successful open, since audioFileList and cueList are iterated without null
        // checks. Each audio file is read once; a file that cannot be read leaves its cues with a
        // null target, and getSongByCue then returns null, so those cues are skipped.
        MusicScanner scanner = new MusicScanner(context);
        for (String s : audioFileList) {
            final Song song = scanner.readSong(s, 1);

            if (song != null) {
                songs.add(song);
            }
        }

        for (Cue cue : cueList) {
            Song target = null;
            for (Song s : songs) {
                if (s.getSong_file_path().equalsIgnoreCase(cue.getAudioFile())) {
                    target = s;
                    break;
                }
            }
            Song targetCueSong = getSongByCue(cue, target);
            if (targetCueSong != null) {
                result.add(targetCueSong);
            }
        }

        return result;
    }

    public int getTotalSongCount() {
        return cueList != null ? cueList.size() : 0;
    }

    /**
     * 注意在此方法的判断当前audio是否存在并没有做太多的处理
     *
     * @return 应该是根据返回值来过滤掉无效的cue
     */
    public boolean open(File file) {
        // A null path, a directory or a missing file returns false before any state changes.
        if (!checkFileExist(file)) {
            return false;
        }

        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        //文件编码检测并用合适编码读取
        String encoding;
        // Encoding detection falls back to GBK on any exception; a name the JVM does not support
        // makes the InputStreamReader constructor throw an IOException, which returns false.
        try {//根据文件获得文件编码
            encoding = CueEncodingTool.getEncoding(file,
                    forceEncoding);
        } catch (Exception e) {
            e.printStackTrace();
            encoding = "GBK";
        }

        if (LOG)
            Log.i(TAG, "open: encoding : " + encoding);

        try {
            // cueFile must be set before reading, because audioFileCaseCheck uses it for the
            // fallback audio path while FILE lines are handled.
            cueFile = file;
            inputStreamReader = new InputStreamReader(new FileInputStream(file), encoding);

            bufReader = new BufferedReader(inputStreamReader);
            titleMeta = new Cue();

            cueMatcher = new CueLineMatcher();

            String line;
            // mark stays -1 until the first TRACK line, so TITLE, PERFORMER, DATE and GENRE lines
            // before it describe the whole sheet.
            int mark = -1;

            while ((line = bufReader.readLine()) != null) {
                try {
                    // Order matters. FILE is tested first, with a regex that finds a quoted FILE
                    // anywhere in the line, and TRACK comes last and needs no continue. Lines
                    // matching nothing, such as other REM lines, are skipped.
                    if (cueMatcher.isFileLine(line)) {
                        callback.onAudioFile(file, cueMatcher.parseFileName(line));
                        continue;
                    }

                    if (cueMatcher.isTitleLine(line)) {
                        callback.onTitle(line, mark);
                        continue;
                    }
                    if (cueMatcher.isIndexLine(line)) {
                        callback.onIndex(line, mark);
                        continue;
                    }

                    if (cueMatcher.isPerformerLine(line)) {
                        callback.onPerformer(line, mark);
                        continue;
                    }

                    if (cueMatcher.isDateLine(line)) {
                        callback.onDate(line, mark);
                        continue;
                    }

                    if (cueMatcher.isGenreLine(line)) {
                        callback.onGenre(line, mark);
                        continue;
                    }

                    if (cueMatcher.isTrackLine(line)) {
                        mark = callback.onTrackStart(line);
                    }

                } catch (Exception e) {
                    // Any exception from a handler aborts parsing with false and skips onFinish;
                    // the finally below still closes the readers.
                    return false;
                }
            }

            callback.onFinish();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty result triggers one retry with forced Unicode, but only when the detected
        // encoding was windows-1252 and the lists were never created or were dropped by the time
        // check.
        if (cueList == null || cueList.isEmpty()) {
            if (this.cueList == null && "windows-1252".equals(encoding)) {
                return reOpenForce(file);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Events raised by open: one per recognised line, plus onFinish after the last line. mark is
     * -1 for sheet-level lines, otherwise the current track number.
     */
    interface CueCallback {
        /**
         * @param cueFile   cue文件
         * @param audioFile FILE行中的音轨文件
         */
        void onAudioFile(File cueFile, String audioFile);

        /**
         * @param line TRACK行
         * @return 当前track数
         */
        int onTrackStart(String line);

        /**
         * @param line
         * @param mark 当前track  >0 track数   -1  cue文件内的全局信息
         */
        void onIndex(String line, int mark);

        /**
         * @param line
         * @param mark 当前track  >0 track数   -1  cue文件内的全局信息
         */
        void onPerformer(String line, int mark);

        /**
         * line is the whole REM DATE line; mark follows the same convention as onTitle.
         */
        void onDate(String line, int mark);

        void onGenre(String line, int mark);

        /**
         * cue内容解析完成事件
         */
        void onFinish();

        /**
         * @param line
         * @param mark 当前track  >0 track数   -1  cue文件内的全局信息
         */
        void onTitle(String line, int mark);
    }

    /**
     * Classifies raw lines by their trimmed prefix, except FILE lines, which are found by regex
     * anywhere in the trimmed line.
     */
    class CueLineMatcher {
        /**
         * 例如：FILE "音乐文件名" WAVE
         */
        Pattern filePattern = Pattern.compile("FILE \"(.*?)\"");

        /**
         * @param line FILE "音乐文件名" WAVE
         * @return 引号中的音乐文件名
         */
        public String parseFileName(String line) {
            Matcher matcher = filePattern.matcher(line.trim());
            return matcher.find() ? matcher.group(1) : null;
        }

        /**
         * FILE指定音轨的音乐文件:"FILE" "<filename1>" "WAVE"
         *
         * @param line
         * @return
         */
        public boolean isFileLine(String line) {
            Matcher matcher = filePattern.matcher(line.trim());
            return matcher.find();
        }

        /**
         * 索引 分 秒 帧 范围在00:00:00和99:59:74之间
         * <p>
         * INDEX [number] [mm:ss:ff]
         */
        public boolean isIndexLine(String line) {
            // Accepts every INDEX number; onIndex keeps only INDEX 01.
            return line.trim().startsWith("INDEX");
        }

        /**
         * PERFORMER "表演者"
         */
        public boolean isPerformerLine(String line) {
            return line.trim().startsWith("PERFORMER");
        }

        /**
         * 01 REM DATE 1988
         *
         * @param line
         * @return
         */
        public boolean isDateLine(String line) {
            return line.trim().startsWith("REM DATE");
        }

        /**
         * 例如：01 REM GENRE Rock
         *
         * @param line
         * @return
         */
        public boolean isGenreLine(String line) {
            return line.trim().startsWith("REM GENRE");
        }

        public boolean isTitleLine(String line) {
            return line.trim().startsWith("TITLE");
        }

        /**
         * Only the prefix is checked; onTrackStart expects the AUDIO keyword after the number.
         */
        public boolean isTrackLine(String line) {
            return line.trim().startsWith("TRACK");
        }
    }
}
