/*
 * Reads audio files, CUE sheets and SACD ISO images into Song records and writes them to the music
 * database through SongQuery. startScan must run first: it opens the database, drops entries whose
 * files are gone, loads the known songs, resets the running count and reads the 60-second filter.
 * Each file then goes to scanFile, which builds a Song with readSong and buffers it in
 * pendingSongs until 5000 are waiting. scanCue and scanIso insert their tracks at once, and
 * flushSongs writes whatever scanFile left buffered. Every scan method returns audioCount, the
 * running total of songs added since startScan, and the static helpers build the sort keys,
 * re-decode tag text and read the native probe string that readSong relies on.
 */
package com.telrizo.music.charset;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telrizo.music.R;
import com.example.root.checkappmusic.FiioMediaPlayer;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.dao.BaseDao;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.MusicUtil;
import com.telrizo.music.util.ProbeKey;
import com.telrizo.music.util.SacdManager;
import com.telrizo.music.util.SortFileUtils;
import com.telrizo.music.util.cueUtils.CueParser;
import com.telrizo.product.DeviceManager;
import app.util.EncodingDetector;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.Character.UnicodeBlock;
import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.LanreBex.audio.AudioFileFilter;
import org.LanreBex.audio.ape.APETAGEXV2;
import org.LanreBex.audio.ape.ApeAudioFileReader;
import org.LanreBex.audio.dff.DffAudioFileReader;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.SupportedFileFormat;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.generic.Utils;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.images.Artwork;

public class MusicScanner {
    private static final String TAG = "MusicScanner";
    private static final String musicSuffixes = MusicUtil.getMusicSuffixs();// 需要扫描的音频文件格式
    // 内嵌cue
    private static final String embedCueSheetSuffixes = MusicUtil.embedCueSheetSuffixs();
    // 外部图片
    private static final String musicSuffixesExternalPic = MusicUtil.getMusicSuffixsExternalPic();
    private static final String cueSheetSuffixes = MusicUtil.getCueSheetSuffixs();// 需要扫描的音频cue文件格式
    private static final String isoSuffixes = MusicUtil.getIsoSuffixs();//需要扫描的音频ISO文件格式

    private boolean scanFilterEnabled = true;
    private List<String> pendingPaths = new ArrayList<String>();
    private List<String> scannedPaths = new ArrayList<String>();
    private List<String> skippedPaths = new ArrayList<String>();
    private static String cueSeparator = "$";

    private StringBuffer logBuffer = new StringBuffer();
    private static final String logFilePath = File.separator + "log.txt";

    private int counterW = 0;
    private int counterX = 0;
    private int indexY = -1;
    private int indexZ = -1;
    private int indexA = -1;

    private AudioFileFilter audioFileFilter = new AudioFileFilter(false);
    private ScanDirectoryFilter directoryFilter = new ScanDirectoryFilter();

    private int counterD = 0;
    private int counterE = 0;
    private int audioCount = 0;
    private Context context;
    private SongQuery songDao;
    private List<Song> pendingSongs;
    private List<Song> existingSongs;

    /**
     * The application context is kept rather than the caller's context. Three filter settings are
     * read from the "scan_setting" preferences, but readSong's 60-second filter uses filter60s,
     * which startScan reads from PreferenceStore.
     */
    public MusicScanner(Context context) {
        this.context = context.getApplicationContext();
        memoryPrefs = context.getSharedPreferences("memory", Context.MODE_PRIVATE);
        scanSettings = context.getSharedPreferences("scan_setting", Context.MODE_PRIVATE);
        filterTime60s = scanSettings.getBoolean("FILTER_TIME_60S",false);
        filterSwitch = scanSettings.getBoolean("FILTER_SWITCH",false);
        filterSize = scanSettings.getInt("FILTER_SIZE",0);
    }

    /**
     * Set by startScan. When true, readSong rejects tracks shorter than 60 seconds unless
     * folderFlag is 0.
     */
    boolean filter60s;

    /**
     * Builds a numeric sort key from the Japanese collator's key for the name, after removing one
     * leading article ("The ", "An ", "A " and their listed case forms). The article is stripped
     * only when text follows it, so "The" and "The " stay unchanged while "The Beatles" becomes
     * "Beatles". A null name gives 0.
     */
    public static long collationKey(String name) {
        long key = 0;
        if (name == null) {
            return 0;
        }
        // The -> An- > A-

        if (name.length() > 4 && (name.startsWith("The ") || name.startsWith("the "))) {
            name = name.substring(4);
        } else if (name.length() > 3 && (name.startsWith("An ") || name.startsWith("an ") || name.startsWith("AN "))) {
            name = name.substring(3);
        } else if (name.length() > 2 && (name.startsWith("A ") || name.startsWith("a "))) {
            name = name.substring(2);
        }

        // A new Collator is fetched on every call. Only the first six bytes of its key are used,
        // so names that share those bytes get the same key.
        Collator instance = java.text.Collator.getInstance(Locale.JAPANESE);
        byte[] bytes = instance.getCollationKey(name).toByteArray();
        int byteloop = 0;
        int power = 5;
        for (byte abyte : bytes) {
            long unit = abyte & 0xff;
            // Each byte, 0 to 255, fills one base-1000 slot from 1000^5 down to 1000^0, so the
            // bytes never carry into each other. For the bytes 5 and 7 the key is 5*10^15 +
            // 7*10^12, and a shorter key leaves the lower slots at zero.
            key = (long) (key + unit * Math.pow(1000, power--));
            byteloop++;
            if (byteloop == 6)
                break;
        }
        return key;
    }

    /**
     * Picks the conversion by the first character: a digit goes to ThreeStringToAscii2, and every
     * other character goes to ThreeStringToAscii. An empty text throws
     * StringIndexOutOfBoundsException at substring(0, 1). readSong catches that and stores
     * 900000000.
     */
    private static String toAsciiSortKey(String text) {
        if (SortFileUtils.matchesCnAndEn(text.substring(0, 1))) {
            return CommonUtil.ThreeStringToAscii(text);
        } else if (SortFileUtils.matchesdigital(text.substring(0, 1))) {
            return CommonUtil.ThreeStringToAscii2(text);
        } else {
            return CommonUtil.ThreeStringToAscii(text);
        }
    }

    /**
     * Needs startScan first, because the batch insert uses songDao. The file is read with
     * folderFlag 1, so the 60-second and sample-rate filters in readSong apply. A null result,
     * from an unreadable or filtered file, adds nothing, and audioCount is returned unchanged.
     */
    public int scanFile(File f) {
        Song song = readSong(f.getAbsolutePath(),1);
        // The duplicate test is existingSongs.contains, so it depends on Song's equals.
        // existingSongs is the snapshot loaded by startScan and does not include songs added later
        // in the same scan.
        if (existingSongs != null && existingSongs.contains(song)) {
            return audioCount;
        }

        if (pendingSongs == null) {
            pendingSongs = new ArrayList<>();
        }
        if (song != null) {
            pendingSongs.add(song);
            audioCount += 1;
        }
        // At 5000 buffered songs the batch is written. A false result triggers one more insert of
        // the same batch, and the buffer is then cleared whatever that second call returns.
        if (pendingSongs.size() >= 5000) {
            Log.w("zxy","解析数据已达到5000，插入数据库");
            if (!songDao.insertOrReplaceAll(pendingSongs)){
                songDao.insertOrReplaceAll(pendingSongs);
            }
            pendingSongs.clear();
        }
        return audioCount;
    }


    //解析iso文件，将未入库的曲目插入数据库
    public int scanIso(File f) {
        // Opens the ISO with SacdManager and inserts at once only those tracks that hasSacdSong
        // does not find. A failed open, or a null or empty track list, leaves audioCount as it
        // was.
        SacdManager sacdManager = new SacdManager(context);
        boolean result = sacdManager.open(f.getAbsolutePath());
        if (result) {
            List<Song> list = sacdManager.getSongList();
            if (list != null && list.isEmpty() == false) {
                List<Song> songList = new ArrayList<>();
                for (Song song : list) {
                    if (!songDao.hasSacdSong(song)) {
                        // Before insert, each new SACD track is marked with folder flag 1 and its
                        // id is cleared.
                        song.setSong_is_folder(1);
                        song.setId(null);
                        songList.add(song);
                    }
                }
                if(songList.size()>0){
                    audioCount += songList.size();
                    boolean isInsert = songDao.insertOrReplaceAll(songList);
                    if (isInsert){
                        Log.i("zxy"," iso 插入数据看成功！");
                    }
                }
            }
        }
        return audioCount;
    }


    //名字是否只含可识别的字符
    public static boolean isPrintableName(String name) {
        // Returns true only if every character is printable ASCII (32 to 126), lies in one of the
        // blocks isCjkOrLatinChar accepts, or is one of the three listed symbols. An empty name
        // gives true, and a null name throws.
        int length = name.length();

        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            // BASIC_LATIN is one of the accepted blocks, so the control characters below 32 also
            // pass through the second test.
            if (((c > 126) || (c < 32)) && (!isCjkOrLatinChar(c))
                    && c != '℃' && c != '✕' && c != '\ua789') {
                return false;
            }

        }
        return true;
    }

    /**
     * Sort key from the spelling of the name's first letter. For artists one leading article is
     * removed first, using the same rules as collationKey. A null name reaches name.trim() and
     * throws NullPointerException, and readSong catches that.
     */
    public static String toSpellingKey(String name, boolean isArtist) {

        if (isArtist) {
            if (name != null && name.length() > 0) {
                // The -> An- > A-
                if (name.length() > 4 && (name.startsWith("The ") || name.startsWith("the "))) {
                    name = name.substring(4);
                } else if (name.length() > 3 && (name.startsWith("An ") || name.startsWith("an ") || name.startsWith("AN "))) {
                    name = name.substring(3);
                } else if (name.length() > 2 && (name.startsWith("A ") || name.startsWith("a "))) {
                    name = name.substring(2);
                }
            }
        }
        // getSpellingForFirstLetter gets a trimmed name, and its result is trimmed again before
        // the ASCII conversion. readSong turns the returned string into an int with convertToInt,
        // defaulting to 0.
        return toAsciiSortKey(
                CharacterParser.getInstance().getSpellingForFirstLetter(name.trim()).trim());
    }

    /**
     * Writes the songs still buffered by scanFile, retrying once when the insert returns false,
     * and returns the final count. It needs startScan first, because pendingSongs and songDao are
     * null before it.
     */
    public int flushSongs() {
        if (pendingSongs.size() > 0) {
            Log.i("zxy","开始插入到 数据库！！！！");
            boolean isInsert = songDao.insertOrReplaceAll(pendingSongs);
            if (!isInsert){
                songDao.insertOrReplaceAll(pendingSongs);
            }
            pendingSongs.clear();
        }
        Log.i("zxy---", "audioLength  : " + audioCount);
        return audioCount;
    }

    public static String probeAudio(String filePath) {
        // The path goes to the native AudioDecodeProbe as bytes in the platform default charset.
        // The returned bytes are decoded the same way, into the "key=value;" text that probeValue
        // parses.
        byte[] filePathBtyes = filePath.getBytes();
        byte[] probeBytes = FiioMediaPlayer.AudioDecodeProbe(filePathBtyes);
        return new String(probeBytes);
    }

    /**
     * Call order matters here. The database must be initialised before SongQuery is used, and
     * removeMissingFiles runs before queryAll, so existingSongs no longer holds entries for
     * deleted files.
     */
    public void startScan() {
        BaseDao.init(context);
        songDao = new SongQuery();
        pendingSongs = new ArrayList<>();
        songDao.removeMissingFiles();
        existingSongs = songDao.queryAll();
        audioCount = 0;
        filter60s = PreferenceStore.getInstance("FiiOMusic").getBoolean("filter60s", false);

        Log.i("zxy---", "existAudios : " + existingSongs +" length : "+(existingSongs != null ? existingSongs.size() : 0));
    }

    /**
     * Parses the CUE sheet and inserts at once only the tracks that hasCueSong does not find. A
     * failed open, or an exception from getSongList, leaves cueList null, so the count is returned
     * unchanged.
     */
    public int scanCue(File cue) {
        //解析cue文件，获取cue列表
        CueParser parser = new CueParser(context);
        boolean openResult = parser.open(cue);
        List<Song> cueList = null;
        if (openResult) {
            try {
                cueList = parser.getSongList();
            } catch (Exception e) {

            }

        }

        //如果解析得到cue列表不为空，则遍历，并将未入库的插入数据库
        if (cueList != null) {
            List<Song> insertList = new ArrayList<>();
            for (Song song : cueList) {
                if (!songDao.hasCueSong(song)) {
                    // The id of each new CUE track is cleared before the batch insert. A false
                    // insert result is retried once with the same list.
                    song.setId(null);
                    insertList.add(song);
                }
            }

            if (insertList.size() > 0) {
                audioCount += insertList.size();
                boolean isInsert = songDao.insertOrReplaceAll(insertList);
                if (isInsert){
                    Log.i("zxy","插入数据看成功！");
                }else {
                    Log.e("zxy","批量插入数据不成功,再次操作数据库");
                    songDao.insertOrReplaceAll(insertList);
                }
            }
        }

        return audioCount;
    }


    //只接受目录
    public final class ScanDirectoryFilter implements FileFilter {
        @Override
        public final boolean accept(File path) {
            // Paths ending in "Android/data" are rejected before the directory test, so that
            // folder and everything under it is kept out of any listing done with this filter.
            if (path.getPath().endsWith("Android/data")) { // 过滤系统文件
                return false;
            } else {
                return path.isDirectory();
            }
        }
    }


    /**
     * Same shape as toSpellingKey, but it uses CharacterParser's file-name spelling instead of
     * first-letter spelling. A null name throws at trim().
     */
    public static String getFileNameSortKey(String name, boolean isArtist) {
        if (isArtist) {
            if (name != null && name.length() > 0) {
                // The -> An- > A-
                if (name.length() > 4 && (name.startsWith("The ") || name.startsWith("the "))) {
                    name = name.substring(4);
                } else if (name.length() > 3 && (name.startsWith("An ") || name.startsWith("an ") || name.startsWith("AN "))) {
                    name = name.substring(3);
                } else if (name.length() > 2 && (name.startsWith("A ") || name.startsWith("a "))) {
                    name = name.substring(2);
                }
            }
        }
        return toAsciiSortKey(CharacterParser.getInstance().getSpellingForFileName(name.trim()).trim());
    }

    /**
     * Accepts a character when its Unicode block is one of those listed below. Besides CJK, kana
     * and Hangul, the list includes the Latin, Greek, Cyrillic, Thai, symbol, box-drawing and
     * private-use blocks. Supplementary characters cannot be tested, because the method takes a
     * single char.
     */
    public static boolean isCjkOrLatinChar(char ch) {

        UnicodeBlock block = UnicodeBlock.of(ch);

        if (block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||

                block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||

                block == UnicodeBlock.CJK_COMPATIBILITY_FORMS ||

                block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||

                block == UnicodeBlock.GENERAL_PUNCTUATION ||

                block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||

                block == UnicodeBlock.HIRAGANA ||

                block == UnicodeBlock.KATAKANA || block == UnicodeBlock.HANGUL_JAMO ||

                block == UnicodeBlock.HANGUL_SYLLABLES

                || block == UnicodeBlock.NUMBER_FORMS

                || block == UnicodeBlock.LATIN_EXTENDED_A

                || block == UnicodeBlock.GREEK

                || block == UnicodeBlock.CYRILLIC

                || block == UnicodeBlock.BASIC_LATIN

                || block == UnicodeBlock.ENCLOSED_ALPHANUMERICS

                || block == UnicodeBlock.ARROWS

                || block == UnicodeBlock.MATHEMATICAL_OPERATORS

                || block == UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS

                || block == UnicodeBlock.GEOMETRIC_SHAPES

                || block == UnicodeBlock.BOX_DRAWING
                || block == UnicodeBlock.BLOCK_ELEMENTS
                || block == UnicodeBlock.MISCELLANEOUS_SYMBOLS
                || block == UnicodeBlock.THAI
                || block == UnicodeBlock.PRIVATE_USE_AREA
                || block == UnicodeBlock.LATIN_1_SUPPLEMENT
                || block == UnicodeBlock.SMALL_FORM_VARIANTS
                || block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == UnicodeBlock.COMBINING_DIACRITICAL_MARKS) {

            return true;
        }
        return false;
    }

    /**
     * 读取标签值，并按检测到的编码重新解码
     */
    public static String readTag(AudioFile fileName, FieldKey key) {
        // A null or empty tag value, an empty decoding result, or any exception gives null.
        // Callers therefore treat null as a missing field and put in their own defaults.
        String s = null;
        try {
            s = tagValue(fileName, key);
            if (s == null || s.length() == 0) {
                return null;
            }
            EncodingDetector encodingDetector = new EncodingDetector();
            // The tag's characters are turned back into bytes as ISO-8859-1, one byte per char,
            // and the detector chooses a charset for those bytes. A char above U+00FF becomes '?'
            // during this step, so the original text cannot be recovered.
            int encoding = encodingDetector.detectEncoding(s.getBytes("iso-8859-1"));
            // Detector codes: 0 decodes as GB2312, 4 as GBK, 3 as Java's "unicode" (UTF-16 that
            // reads a byte-order mark), and 2 as UTF-8. Code 1, and any code not listed, keeps the
            // string as read.
            switch (encoding) {
                case 0:
                    s = new String(s.getBytes("iso-8859-1"), "gb2312");
                    break;
                case 1:
                    break;
                case 4:
                    s = new String(s.getBytes("iso-8859-1"), "GBK");
                    break;
                case 3:
                    s = new String(s.getBytes("iso-8859-1"), "unicode");
                    break;
                case 2: // utf8
                    s = new String(s.getBytes("iso-8859-1"), "utf-8");
                    break;
            }
            if (s == null || s.length() == 0) {
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.getStackTrace());
            return null;
        }

        return s;
    }

    /**
     * jaudiotagger reads neither ape nor dff, nor aac by its name: ape and dff go to the readers in
     * org.LanreBex, and an aac file is read as m4a, so only an aac file with an m4a head is read.
     */
    private static AudioFile readAudioFile(File file) throws CannotReadException, IOException, TagException,
            ReadOnlyFileException, InvalidAudioFrameException {
        String extension = Utils.getExtension(file);
        if ("ape".equals(extension)) {
            return new ApeAudioFileReader().read(file);
        } else if ("dff".equals(extension)) {
            return new DffAudioFileReader().read(file);
        } else if ("aac".equals(extension)) {
            return AudioFileIO.readAs(file, "m4a");
        }
        return AudioFileIO.read(file);
    }

    /**
     * A tag value without its trailing NULs (jaudiotagger keeps a RIFF INFO string's terminator), null
     * without a tag. The cover art comes as the picture's bytes, one ISO-8859-1
     * char each, as the callers of readCoverArt turn it back into bytes.
     */
    private static String tagValue(AudioFile audiofile, FieldKey key) {
        // A file with no tag gives null for every key, including cover art.
        Tag tag = audiofile.getTag();
        if (tag == null) {
            return null;
        }
        if (key == FieldKey.COVER_ART) {
            // The APE reader's tag hands its image over as a string directly. Every other format
            // goes through the first Artwork.
            if (tag instanceof APETAGEXV2) {
                return ((APETAGEXV2) tag).getImage();
            }
            Artwork artwork = tag.getFirstArtwork();
            return artwork == null || artwork.getBinaryData() == null ? null
                    : new String(artwork.getBinaryData(), StandardCharsets.ISO_8859_1);
        }
        // The regex removes only NULs at the end. For example, "Title\0\0" becomes "Title", while
        // a NUL in the middle of the text stays.
        return tag.getFirst(key).replaceAll("\0+$", "");
    }

    /**
     * Replay gain by field id: Vorbis comments (flac, ogg) keep ids in capitals, the ape reader
     * keeps the item key, and m4a keeps it in an iTunes freeform atom.
     */
    private static String readReplayGain(AudioFile audiofile, String name) {
        Tag tag = audiofile.getTag();
        if (tag == null) {
            return null;
        }
        // Three names are tried in turn, each only when the one before gave null or empty. For
        // "replaygain_album_gain" these are "REPLAYGAIN_ALBUM_GAIN", then the name as given, then
        // "----:com.apple.iTunes:replaygain_album_gain".
        String value = tag.getFirst(name.toUpperCase(Locale.ROOT));
        if (value == null || value.isEmpty()) {
            value = tag.getFirst(name);
        }
        if (value == null || value.isEmpty()) {
            value = tag.getFirst("----:com.apple.iTunes:" + name);
        }
        return value;
    }

    public static String readCoverArt(String audioFilePath) {
        // Null or empty paths, the suffix "AAC" (matched case-sensitively), and "iso" in any case
        // return null without opening the file. A file that is missing or cannot be read returns
        // null as well.
        if (audioFilePath == null || "".equals(audioFilePath) ||
                "AAC".equals(CommonUtil.getSuffix(audioFilePath)) || CommonUtil.getSuffix(audioFilePath).equalsIgnoreCase("iso")) {
            return null;
        }
        File f = new File(audioFilePath);
        if (f.isFile() && f.canRead()) {
            AudioFile audiofile = null;
            try {
                audiofile = readAudioFile(f);
            } catch (CannotReadException e) {
                Log.d(TAG, "CannotReadException");
                return null;
            } catch (IOException e) {
                Log.d(TAG, "IOException");
                return null;
            } catch (TagException e) {
                Log.d(TAG, "TagException");
                return null;
            } catch (ReadOnlyFileException e) {
                Log.d(TAG, "ReadOnlyFileException");
                return null;
            } catch (InvalidAudioFrameException e) {
                Log.d(TAG, "InvalidAudioFrameException");
                return null;
            } catch (OutOfMemoryError e) {
                Log.d(TAG, "OutOfMemoryError : " + audioFilePath);
                return null;
            }
            // The picture comes back as one ISO-8859-1 char per byte. Callers rebuild the image
            // with getBytes in ISO-8859-1.
            return tagValue(audiofile, FieldKey.COVER_ART);
        } else {
            Log.d(TAG, "CannotRead");
            return null;
        }
    }

    public static Object probeValue(String probeString, ProbeKey probeType) {
        // Each value is the text between its key and the key that follows it, so the probe string
        // is expected in the order sampleRate, bitPerSample, duration, channels. For
        // "sampleRate=44100;bitPerSample=16;duration=215000000;channels=2" this gives 44100, 16
        // and 215000. Any other ProbeKey gives null.
        switch (probeType) {
            case DURATION: {
                // The raw duration is divided by 1000 with long division before narrowing to int.
                // If a key is missing, indexOf gives -1, and the substring or parse step throws.
                // readSong catches that around each probeValue call.
                long duration = Long.parseLong(probeString.substring(probeString.indexOf("duration=") + 9, probeString.indexOf(";channels")).trim()) / 1000;
                return new Integer((int) duration);
            }
            case SAMPLERATE: {
                int sampleRate = Integer.parseInt(probeString.substring(probeString.indexOf("sampleRate=") + 11, probeString.indexOf(";bitPerSample")).trim());
                return new Integer(sampleRate);
            }
            case BITPERSAMPLE: {
                int bitPerSample = Integer.parseInt(probeString.substring(probeString.indexOf("bitPerSample=") + 13, probeString.indexOf(";duration")).trim());
                return new Integer(bitPerSample);
            }
            default:
                return null;
        }
    }

    /**
     * Static, so it is shared by all scanners. readSong adds the path of every file whose read
     * throws one of its caught exceptions, and nothing in this class clears the list.
     */
    public static List<String> failedPaths = new ArrayList<>();
    public static boolean insertEnabled = true;
    public static HashMap<String,String> cache = new HashMap<>();

    private SharedPreferences memoryPrefs;
    private SharedPreferences scanSettings;
    private Boolean filterTime60s;
    private Boolean filterSwitch;
    private int filterSize;

    /**
     * Builds a Song from the file's audio header and tags, or returns null. A null result covers a
     * null or empty path, a missing header, MPEG-1 Layer 1 audio, the filters described below, and
     * any caught read failure. folderFlag 0 bypasses the 60-second and sample-rate filters and
     * gives the song id -1. Other values are stored as the folder flag, and scanFile passes 1.
     */
    public Song readSong(String audioFilePath, int folderFlag) {
        if (audioFilePath == null || audioFilePath.isEmpty()) {
            return null;
        }

        File audioFile = new File(audioFilePath);
        Song song = new Song();
        AudioFile audiofile;

        try {

            // readAudioFile chooses the reader by extension: the APE and DFF readers for ape and
            // dff, and jaudiotagger for the rest, with aac read as m4a.
            audiofile = readAudioFile(audioFile);
            AudioHeader header = audiofile.getAudioHeader();

            if (header == null) {
                android.util.Log.e(TAG, "头文件为空的问题歌曲路径： " + audioFilePath);
                return null;
            }
            // Duration is the header's length in seconds times 1000, truncated to milliseconds.
            // With filter60s on and folderFlag not 0, a 45.5 s track (45500 ms) is below 60000 and
            // returns null.
            int duration = (int) (header.getPreciseTrackLength() * 1000);

            // 过滤时长60秒之内的

            if (folderFlag != 0 && filter60s && duration < 60 * 1000) {
                return null;
            }

            int samplerate = CommonUtil.convertToInt(header.getSampleRate(), 0);

            String probeString = null;
            // && binds tighter than ||, so m4a, aac and ape files are always probed, and mp3 files
            // only when their header sample rate is below 44100.
            if ("m4a".equals(Utils.getExtension(audioFile))
                    || "aac".equals(Utils.getExtension(audioFile))
                    || "ape".equals(Utils.getExtension(audioFile))
                    || "mp3".equals(Utils.getExtension(audioFile)) && samplerate < 44100) {
                // 调用jni底层方式获取文件信息
                probeString = probeAudio(audioFilePath);
            }
            long songSize = audiofile.getFile().length();
            int bitrate = (int) header.getBitRateAsNumber();
            int each_songSize;
            // When the header gives no bitrate, it is estimated from size and duration. The long
            // division yields bytes per millisecond, and times 8 that is kilobits per second. For
            // 8000000 bytes over 200000 ms this is 40, then 320. A zero duration with a zero
            // bitrate keeps 0.
            if (bitrate == 0 && duration != 0) {
                each_songSize = (int) (songSize / duration * 8.0);
                song.setSong_bit_rate(each_songSize);
            } else {
                each_songSize = bitrate;
                song.setSong_bit_rate(each_songSize);
            }
            song.setSong_file_size(songSize);
            song.setSong_duration_time(duration);
            if (probeString != null) {
                try {
                    // Only ape and mp3 take their duration from the probe. This replaces the
                    // header value set just above.
                    if ("ape".equals(Utils.getExtension(audioFile))
                            || "mp3".equals(Utils.getExtension(audioFile))) {
                        // 从probe结果中取出时长
                        Object durationProbe = probeValue(probeString, ProbeKey.DURATION);

                        if (durationProbe != null && durationProbe instanceof Integer) {
                            song.setSong_duration_time(((Integer) durationProbe).intValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            song.setSong_mimetype(header.getFormat());

            // The mimetype has already been set here, but an MPEG-1 Layer 1 file is still dropped,
            // whatever folderFlag is.
            if (("MPEG-1 Layer 1").equals(header.getFormat())) {
                return null;
            }
            /**
             * 播放次数，上次播放的时间，播放的列表，初始化为0
             **/
            song.setSong_play_count(0);
            song.setSong_last_play_time(0);
            song.setSong_play_list("");
            song.setSong_file_path(audioFilePath);

            // 设备不支持的采样率（DSD除外）不入库
            boolean sampleRateSupported = DeviceManager.getInstance().getDevice().isSampleRateSupported(samplerate);
            String extension = CommonUtil.getSuffix(audioFilePath);
            boolean isDsd = extension.equalsIgnoreCase("dff")
                    || extension.equalsIgnoreCase(SupportedFileFormat.DSF.toString());
            if (!sampleRateSupported && folderFlag != 0 && !isDsd) {
                return null;
            }

            song.setSong_sample_rate(samplerate);
            song.setSong_encoding_rate(header.getBitsPerSample());


            if (probeString != null) {
                // For aac only, the bit depth from the probe replaces the header's bits per
                // sample.
                if ("aac".equals(Utils.getExtension(audioFile))) {
                    try {
                        Object bitPerSampleProbe = probeValue(probeString, ProbeKey.BITPERSAMPLE);
                        if (bitPerSampleProbe != null && bitPerSampleProbe instanceof Integer) {
                            song.setSong_encoding_rate(((Integer) bitPerSampleProbe).intValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Plain files get these cue and SACD defaults, which mark them as neither a CUE track
            // nor an ISO track.
            song.setIs_cue(false);
            song.setCue_song_name("Not Cue");
            song.setCue_startTime(0);
            song.setCue_duration_time(0);
            song.setCue_artist_name("Not Cue");
            song.setIs_sacd(false);
            song.setSacd_songName("Not Iso");
            song.setSacd_startTime(0);
            song.setSacd_durationTime(0);
            song.setSacd_artistName("Not Iso");
            song.setSong_file_name(audioFile.getName());

            String song_name = readTag(audiofile, FieldKey.TITLE);

            // Only an empty title, or one made of one or two spaces, falls back to the file name
            // without its suffix. Any other whitespace is kept as the title.
            if (song_name == null || song_name.equals("") || song_name.equals(" ") || song_name.equals("  ")) {
                song_name = CommonUtil.clearSuffix(audioFile.getName());
            }

            song.setSong_name(song_name);

            // Sort keys follow one pattern. A failed spelling or parse stores 900000000, and a
            // failed collation key stores 96006899. The file-name key is built from the song name,
            // not from the file name.
            try {
                song.setSong_name_ascii(CommonUtil.convertToInt(toSpellingKey(song_name, false), 0));
            } catch (Exception e) {
                song.setSong_name_ascii(900000000);
            }
            try {
                song.setSong_file_name_ascii(CommonUtil.convertToInt(getFileNameSortKey(song_name, false), 0));
            } catch (Exception e) {
                song.setSong_file_name_ascii(900000000);
            }
            try {
                // The Japanese key prefers the TITLE_SORT tag and falls back to the displayed
                // title.
                String jpNameStr = readTag(audiofile, FieldKey.TITLE_SORT);

                if (jpNameStr == null || jpNameStr.equals("") || jpNameStr.equals(" ") || jpNameStr.equals("  ")) {
                    jpNameStr = song_name;
                }

                song.setJp_song_name_value(collationKey(jpNameStr));
            } catch (Exception e) {
                song.setJp_song_name_value(96006899L);
            }

            String song_style = readTag(audiofile, FieldKey.GENRE);

            // Empty genres, "null" and "<unknown>" in any case, and a single space are all
            // replaced by the localised unknown-genre text. The sort keys are then built from that
            // text.
            if (CommonUtil.isEmptyString(song_style) || song_style.equalsIgnoreCase("null") || song_style.equals(" ") || song_style.equalsIgnoreCase("<unknown>")) {
                song_style = context.getString(R.string.scan_unknown_style_text);
            }
            song.setSong_style_name(song_style);

            try {
                song.setSong_style_name_ascii(CommonUtil.convertToInt(toSpellingKey(song_style, false), 0));
            } catch (Exception e) {
                song.setSong_style_name_ascii(900000000);
            }
            try {
                song.setSong_style_file_name_ascii(CommonUtil.convertToInt(getFileNameSortKey(song_style, false), 0));
            } catch (Exception e) {
                song.setSong_style_file_name_ascii(900000000);
            }
            try {
                song.setJp_style_name_value(collationKey(song_style));
            } catch (Exception e) {
                song.setJp_style_name_value(96006899L);
            }

            String song_album = readTag(audiofile, FieldKey.ALBUM);

            if (CommonUtil.isEmptyString(song_album) || song_album.equalsIgnoreCase("null") || song_album.equals(" ") || song_album.equalsIgnoreCase("<unknown>")) {
                song_album = context.getString(R.string.scan_unknown_album_text);
            }
            song.setSong_album_name(song_album);

            try {
                song.setSong_album_name_ascii(CommonUtil.convertToInt(toSpellingKey(song_album, false), 0));
            } catch (Exception e) {
                song.setSong_album_name_ascii(900000000);
            }
            try {
                song.setSong_album_file_name_ascii(CommonUtil.convertToInt(getFileNameSortKey(song_album, false), 0));
            } catch (Exception e) {
                song.setSong_album_file_name_ascii(900000000);
            }
            try {
                String jpAlbumStr = readTag(audiofile, FieldKey.ALBUM_SORT);
                if (CommonUtil.isEmptyString(jpAlbumStr) || jpAlbumStr.equalsIgnoreCase("null") || jpAlbumStr.equals(" ") || jpAlbumStr.equalsIgnoreCase("<unknown>")) {
                    jpAlbumStr = song_album;
                }
                song.setJp_album_name_value(collationKey(jpAlbumStr));
            } catch (Exception e) {
                song.setJp_album_name_value(96006899L);
            }

            String song_artist = readTag(audiofile, FieldKey.ARTIST);

            if (CommonUtil.isEmptyString(song_artist) || song_artist.equalsIgnoreCase("null") || song_artist.equals(" ") || song_artist.equalsIgnoreCase("<unknown>")) {
                song_artist = context.getString(R.string.scan_unknown_artist_text);
            }
            song.setSong_artist_name(song_artist);

            try {
                song.setSong_artist_name_ascii(CommonUtil.convertToInt(toSpellingKey(song_artist, true), 0));
            } catch (Exception e) {
                song.setSong_artist_name_ascii(900000000);
            }
            try {
                song.setSong_artist_file_name_ascii(CommonUtil.convertToInt(getFileNameSortKey(song_artist, true), 0));
            } catch (Exception e) {
                song.setSong_artist_file_name_ascii(900000000);
            }
            try {
                String jpNameStr = readTag(audiofile, FieldKey.ARTIST_SORT);
                if (CommonUtil.isEmptyString(jpNameStr) || jpNameStr.equalsIgnoreCase("null") || jpNameStr.equals(" ") || jpNameStr.equalsIgnoreCase("<unknown>")) {
                    jpNameStr = song_artist;
                }
                song.setJp_artist_name_value(collationKey(jpNameStr));
            } catch (Exception e) {
                song.setJp_artist_name_value(96006899L);
            }

            /**专辑艺术家相关*/

            String strAlbumArtist = readTag(audiofile, FieldKey.ALBUM_ARTIST);
            // A usable album artist tag replaces song_artist. Otherwise the track artist is
            // reused, which may be the unknown-artist text. The album-artist sort keys below use
            // the same value and go through artist article stripping.
            if (!CommonUtil.isEmptyString(strAlbumArtist) && !strAlbumArtist.equalsIgnoreCase("null")
                    && !strAlbumArtist.equals(" ") && !strAlbumArtist.equalsIgnoreCase("<unknown>")) {
                song_artist = strAlbumArtist;
            }
            song.setSong_album_artist(song_artist);


            try {
                song.setSong_album_artist_ascii(CommonUtil.convertToInt(toSpellingKey(song_artist, true), 0));
            } catch (Exception e) {
                song.setSong_album_artist_ascii(900000000);
            }
            try {
                song.setSong_album_artist_file_name_ascii(CommonUtil.convertToInt(getFileNameSortKey(song_artist, true), 0));
            } catch (Exception e) {
                song.setSong_album_artist_file_name_ascii(900000000);
            }
            try {
                String jpNameStr = readTag(audiofile, FieldKey.ALBUM_ARTIST_SORT);
                if (CommonUtil.isEmptyString(jpNameStr) || jpNameStr.equalsIgnoreCase("null") || jpNameStr.equals(" ") || jpNameStr.equalsIgnoreCase("<unknown>")) {
                    jpNameStr = song_artist;
                }
                song.setJp_album_artist_name_value(collationKey(jpNameStr));
            } catch (Exception e) {
                song.setJp_album_artist_name_value(96006899L);
            }

            String song_production_year = readTag(audiofile, FieldKey.YEAR);

            // Only a missing year gets the localised unknown text. A year of spaces is stored as
            // read.
            if (song_production_year == null || song_production_year.equals("")) {
                song_production_year = context.getString(R.string.unknow);
            }
            song.setSong_production_year(song_production_year);
            song.setSong_channel(header.getChannels());

            String disc = readTag(audiofile, FieldKey.DISC_NO);
            if (disc == null || disc.equals("")) {
                disc = "0";
            }
            // Disc and track are parsed with convertToInt, and a missing tag or unparsable text
            // gives 0.
            song.setSong_disc(CommonUtil.convertToInt(disc, 0));

            String track = readTag(audiofile, FieldKey.TRACK);
            if (track == null || track.equals("")) {
                track = "0";
            }
            song.setSong_track(CommonUtil.convertToInt(track, 0));

            /**
             * 方式：重新遍历probeString获取sampleRate再重新赋值
             */
            try {
                // The sample rate from the probe replaces the header's rate for m4a and aac. This
                // runs after the device support check, which used the header rate.
                if (probeString != null) {
                    // An aac file is read only when it has an m4a head (readAudioFile).
                    if ("m4a".equals(Utils.getExtension(audioFile)) || "aac".equals(Utils.getExtension(audioFile))) {
                        Object sampleRateProbe = probeValue(probeString, ProbeKey.SAMPLERATE);
                        if (sampleRateProbe != null && sampleRateProbe instanceof Integer) {
                            song.setSong_sample_rate(((Integer) sampleRateProbe).intValue());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /**
             * 判断是否有内嵌专辑图
             */
            String coverArt = tagValue(audiofile, FieldKey.COVER_ART);
            // This loads the whole embedded picture just to set a flag. The picture itself is read
            // again later through readCoverArt.
            if (coverArt != null && !coverArt.isEmpty()) {
                song.setSong_is_emable_cover(true);
            } else {
                song.setSong_is_emable_cover(false);
            }

            song.setSong_is_select(false);
            song.setSong_is_folder(folderFlag);

            // folderFlag 0 is the only case that sets an id here.
            if (folderFlag == 0) {
                song.setId(-1L);
            }
            /** 默认给0，没有增益 **/

            song.setTrack_gain("0");
            // Both gains start at "0". The tag readers below overwrite them only when they find a
            // value containing "dB".
            song.setAlbum_gain("0");

            // mp3、wav文件的增益为TXXX格式
            if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wav")) {
                // For mp3 and wav, each ID3 TXXX frame's toString text is parsed by
                // readReplayGainTag. Other formats look the gains up by field name, with 0 meaning
                // album and 1 meaning track.
                if (audiofile.getTag() != null) {
                    List<TagField> fields = audiofile.getTag().getFields("TXXX");
                    if (fields != null && fields.isEmpty() == false) {
                        for (TagField field : fields) {
                            readReplayGainTag(field.toString(), song);
                        }
                    }
                }
            } else if (extension.equalsIgnoreCase("ape") || extension.equalsIgnoreCase("ogg")
                    || extension.equalsIgnoreCase("flac") || extension.equalsIgnoreCase("m4a")) {
                applyReplayGain(readReplayGain(audiofile, "replaygain_album_gain"), song, 0);
                applyReplayGain(readReplayGain(audiofile, "replaygain_track_gain"), song, 1);
            }

            /** 判断是否为M11设备 而且是 flac wav 类型 **/
            if (DeviceManager.getInstance().isM11Series() && ("flac".equalsIgnoreCase(extension) || "wav".equalsIgnoreCase(extension))) {
                // On M11 series devices, a flac or wav file whose ENCODER field contains
                // "MQAEncode" gets mimetype "MQA" in place of the header format.
                if (audiofile.getTag() != null && audiofile.getTag().hasField("ENCODER")) {
                    List<TagField> fields = audiofile.getTag().getFields("ENCODER");
                    if (fields != null && !fields.isEmpty()) {
                        for (TagField field : fields) {
                            String tf = field.toString();
                            if (tf.contains("MQAEncode")) {
                                song.setSong_mimetype("MQA");
                            }
                        }
                    }
                }

            }
            return song;
        } catch (CannotReadException e) {
            // Each caught failure records the path in failedPaths and returns null. Other runtime
            // exceptions are not caught here and reach the caller.
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            Log.d(TAG, "CannotReadException");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            Log.d(TAG, "audioFilePath");
            return null;
        } catch (TagException e) {
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            Log.d(TAG, "TagException");
            return null;
        } catch (ReadOnlyFileException e) {
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            Log.d(TAG, "ReadOnlyFileException");
            return null;
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            Log.d(TAG, "InvalidAudioFrameException");
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            Log.d(TAG, "OutOfMemoryError : " + audioFilePath);
            return null;
        } catch (BufferUnderflowException e){
            e.printStackTrace();
            failedPaths.add(audioFilePath);
            return null;
        }
    }


    /**
     * 解析 TXXX 字段中的专辑、曲目增益值
     */
    public void readReplayGainTag(String field, Song song) {
        // Pulls the quoted Description and Text values out of a TXXX frame's text. Only
        // descriptions equal to "replaygain_album_gain" or "replaygain_track_gain" update the
        // song. Frames without a Description, or whose Text has no "dB" after its first character,
        // change nothing.
        Pattern pattern1 = Pattern.compile("(?<=Description=\")(.+?)(?=\")");
        Matcher matcherDescri = pattern1.matcher(field);
        if (matcherDescri.find()) {
            Pattern pattern2 = Pattern.compile("(?<=Text=\")(.+?)(?=\")");
            Matcher matcherText = pattern2.matcher(field);
            if (matcherDescri.group().equals("replaygain_album_gain")) {
                if (matcherText.find()) {
                    int i = matcherText.group().indexOf("dB");
                    if (i > 0) {
                        // Everything before "dB" is kept, including any space. For Text="-6.54 dB"
                        // the stored album gain is "-6.54 ".
                        String albumValue = matcherText.group().substring(0, i);
                        if (albumValue != null && albumValue.length() != 0) {
                            Log.i(TAG, "handleMp3ReplayGain: Album GAIN : " + matcherText.group());
                            song.setAlbum_gain(albumValue);
                        }
                    }
                }
            }
            if (matcherDescri.group().equals("replaygain_track_gain")) {
                if (matcherText.find()) {
                    int i = matcherText.group().indexOf("dB");
                    if (i > 0) {
                        String trackValue = matcherText.group().substring(0, i);
                        if (trackValue != null && trackValue.length() != 0) {
                            Log.i(TAG, "handleMp3ReplayGain: TRACK GAIN : " + matcherText.group());
                            song.setTrack_gain(trackValue);
                        }
                    }
                }
            }
        }
    }


    /**
     * 解析 无损格式的 增益值
     */
    public void applyReplayGain(String field, Song song, int albumOrTrack) {
        // Stores the text before "dB" as the album gain when albumOrTrack is 0, and as the track
        // gain for any other value. A null or empty field, or one without "dB" after its first
        // character, leaves the song's gain unchanged.
        if (field == null || field.isEmpty() || field.equalsIgnoreCase("")) {
            return;
        }
        int i = field.indexOf("dB");
        if (i > 0) {
            // For "+3.20 dB" the stored value is "+3.20 ", with its trailing space. Callers are
            // left to parse or trim it.
            String value = field.substring(0, i);
            if (value != null && value.length() != 0) {
                Log.i(TAG, "handleMp3ReplayGain: TRACK GAIN : " + value);
                if (albumOrTrack == 0) {//album
                    song.setAlbum_gain(value);
                } else {
                    song.setTrack_gain(value);
                }
            }
        }
    }
}
