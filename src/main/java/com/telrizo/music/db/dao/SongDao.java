/*
 * Maps Song objects to rows of the SQLite table SONG for greenDAO, whose inherited insert, update,
 * load and query operations call the hooks defined here. The Properties ordinals, the column order
 * in createTable, the parameter positions in bindValues and the cursor positions in both
 * readEntity methods all encode the same 51-column layout, numbered 0 to 50, so all of them must
 * change together when a column is added, removed or reordered. Writing goes through bindValues,
 * reading goes through readKey and readEntity, and after an insert updateKeyAfterInsert copies the
 * generated row id back onto the entity. Null fields map to SQL NULL in both directions, and
 * Boolean fields are stored as the integers 1 and 0.
 */
package com.telrizo.music.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telrizo.music.db.bean.Song;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SONG".
 */
public class SongDao extends AbstractDao<Song, Long> {

    /**
     * Table name for code that builds its own SQL; createTable and dropTable write the same name
     * as a quoted literal instead of using this constant, so renaming the table means changing all
     * three places.
     */
    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, whether it is the primary
         * key, and the column name; Id is the only one marked as the key, and its ordinal 0 means
         * it is bound as statement parameter 1 and read from cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Ordinals run without gaps from 0 to 50; a property's ordinal plus one is its parameter
         * index in bindValues, and its ordinal plus the offset is its cursor column in readEntity,
         * so Song_name, ordinal 1, binds at index 2 and with offset 0 is read from column 1.
         */
        public final static Property Song_name = new Property(1, String.class, "song_name", false, "SONG_NAME");
        /**
         * The _ascii properties are Integer values held in INTEGER columns; nothing in this class
         * derives them from the neighbouring text columns, it only stores and loads whatever the
         * Song carries.
         */
        public final static Property Song_name_ascii = new Property(2, Integer.class, "song_name_ascii", false, "SONG_NAME_ASCII");
        public final static Property Song_file_name = new Property(3, String.class, "song_file_name", false, "SONG_FILE_NAME");
        public final static Property Song_file_name_ascii = new Property(4, Integer.class, "song_file_name_ascii", false, "SONG_FILE_NAME_ASCII");
        public final static Property Song_duration_time = new Property(5, Integer.class, "song_duration_time", false, "SONG_DURATION_TIME");
        /**
         * Declared Long, unlike most numeric properties here, so it is bound with bindLong and
         * read with getLong and keeps values beyond the int range.
         */
        public final static Property Song_file_size = new Property(6, Long.class, "song_file_size", false, "SONG_FILE_SIZE");
        public final static Property Song_file_path = new Property(7, String.class, "song_file_path", false, "SONG_FILE_PATH");
        public final static Property Song_play_list = new Property(8, String.class, "song_play_list", false, "SONG_PLAY_LIST");
        public final static Property Song_mimetype = new Property(9, String.class, "song_mimetype", false, "SONG_MIMETYPE");
        public final static Property Song_production_year = new Property(10, String.class, "song_production_year", false, "SONG_PRODUCTION_YEAR");
        public final static Property Song_bit_rate = new Property(11, Integer.class, "song_bit_rate", false, "SONG_BIT_RATE");
        public final static Property Song_encoding_rate = new Property(12, Integer.class, "song_encoding_rate", false, "SONG_ENCODING_RATE");
        public final static Property Song_sample_rate = new Property(13, Integer.class, "song_sample_rate", false, "SONG_SAMPLE_RATE");
        public final static Property Song_track = new Property(14, Integer.class, "song_track", false, "SONG_TRACK");
        public final static Property Song_disc = new Property(15, Integer.class, "song_disc", false, "SONG_DISC");
        public final static Property Song_channel = new Property(16, String.class, "song_channel", false, "SONG_CHANNEL");
        public final static Property Song_play_count = new Property(17, Integer.class, "song_play_count", false, "SONG_PLAY_COUNT");
        public final static Property Song_last_play_time = new Property(18, Integer.class, "song_last_play_time", false, "SONG_LAST_PLAY_TIME");
        public final static Property Song_album_name = new Property(19, String.class, "song_album_name", false, "SONG_ALBUM_NAME");
        public final static Property Song_album_name_ascii = new Property(20, Integer.class, "song_album_name_ascii", false, "SONG_ALBUM_NAME_ASCII");
        public final static Property Song_style_name = new Property(21, String.class, "song_style_name", false, "SONG_STYLE_NAME");
        public final static Property Song_style_name_ascii = new Property(22, Integer.class, "song_style_name_ascii", false, "SONG_STYLE_NAME_ASCII");
        public final static Property Song_artist_name = new Property(23, String.class, "song_artist_name", false, "SONG_ARTIST_NAME");
        public final static Property Song_artist_name_ascii = new Property(24, Integer.class, "song_artist_name_ascii", false, "SONG_ARTIST_NAME_ASCII");
        /**
         * Four properties are Boolean (this one, Is_cue, Is_sacd and Song_is_select); each lives
         * in an INTEGER column, is written as 1 or 0, and is read back as true for any nonzero
         * value.
         */
        public final static Property Song_is_emable_cover = new Property(25, Boolean.class, "song_is_emable_cover", false, "SONG_IS_EMABLE_COVER");
        public final static Property Is_cue = new Property(26, Boolean.class, "is_cue", false, "IS_CUE");
        /**
         * The cue and SACD start and duration values are plain Integers; this class applies no
         * unit conversion, so they are stored and loaded exactly as the Song holds them.
         */
        public final static Property Cue_startTime = new Property(27, Integer.class, "cue_startTime", false, "CUE_START_TIME");
        public final static Property Cue_duration_time = new Property(28, Integer.class, "cue_duration_time", false, "CUE_DURATION_TIME");
        public final static Property Cue_song_name = new Property(29, String.class, "cue_song_name", false, "CUE_SONG_NAME");
        public final static Property Cue_artist_name = new Property(30, String.class, "cue_artist_name", false, "CUE_ARTIST_NAME");
        public final static Property Is_sacd = new Property(31, Boolean.class, "is_sacd", false, "IS_SACD");
        public final static Property Sacd_startTime = new Property(32, Integer.class, "sacd_startTime", false, "SACD_START_TIME");
        public final static Property Sacd_durationTime = new Property(33, Integer.class, "sacd_durationTime", false, "SACD_DURATION_TIME");
        public final static Property Sacd_songName = new Property(34, String.class, "sacd_songName", false, "SACD_SONG_NAME");
        public final static Property Sacd_artistName = new Property(35, String.class, "sacd_artistName", false, "SACD_ARTIST_NAME");
        public final static Property Song_is_select = new Property(36, Boolean.class, "song_is_select", false, "SONG_IS_SELECT");
        /**
         * Song_is_folder is an Integer rather than a Boolean, so it is stored and read as a number
         * and is never reduced to 1 or 0.
         */
        public final static Property Song_is_folder = new Property(37, Integer.class, "song_is_folder", false, "SONG_IS_FOLDER");
        /**
         * The two gain values are Strings, stored with bindString and read with getString as text;
         * any numeric meaning is left to the code that uses Song.
         */
        public final static Property Album_gain = new Property(38, String.class, "album_gain", false, "ALBUM_GAIN");
        public final static Property Track_gain = new Property(39, String.class, "track_gain", false, "TRACK_GAIN");
        public final static Property Song_artist_file_name_ascii = new Property(40, Integer.class, "song_artist_file_name_ascii", false, "SONG_ARTIST_FILE_NAME_ASCII");
        public final static Property Song_album_file_name_ascii = new Property(41, Integer.class, "song_album_file_name_ascii", false, "SONG_ALBUM_FILE_NAME_ASCII");
        public final static Property Song_style_file_name_ascii = new Property(42, Integer.class, "song_style_file_name_ascii", false, "SONG_STYLE_FILE_NAME_ASCII");
        /**
         * The jp_ values, together with Jp_album_artist_name_value at ordinal 50, are Long, so
         * their full 64-bit range survives a write and a read.
         */
        public final static Property Jp_song_name_value = new Property(43, Long.class, "jp_song_name_value", false, "JP_SONG_NAME_VALUE");
        public final static Property Jp_artist_name_value = new Property(44, Long.class, "jp_artist_name_value", false, "JP_ARTIST_NAME_VALUE");
        public final static Property Jp_album_name_value = new Property(45, Long.class, "jp_album_name_value", false, "JP_ALBUM_NAME_VALUE");
        public final static Property Jp_style_name_value = new Property(46, Long.class, "jp_style_name_value", false, "JP_STYLE_NAME_VALUE");
        /**
         * Ordinals 47 to 50 come after the jp_ columns, so they take the last four bind
         * parameters, 48 to 51, and are the last four arguments to the Song constructor in
         * readEntity.
         */
        public final static Property Song_album_artist = new Property(47, String.class, "song_album_artist", false, "SONG_ALBUM_ARTIST");
        public final static Property Song_album_artist_ascii = new Property(48, Integer.class, "song_album_artist_ascii", false, "SONG_ALBUM_ARTIST_ASCII");
        public final static Property Song_album_artist_file_name_ascii = new Property(49, Integer.class, "song_album_artist_file_name_ascii", false, "SONG_ALBUM_ARTIST_FILE_NAME_ASCII");
        /**
         * Highest ordinal, 50: the table has 51 columns, the highest bind index is 51, and the
         * highest cursor column read is offset + 50.
         */
        public final static Property Jp_album_artist_name_value = new Property(50, Long.class, "jp_album_artist_name_value", false, "JP_ALBUM_ARTIST_NAME_VALUE");
    }


    /**
     * Passes both arguments unchanged to AbstractDao; the class declares no instance fields, so
     * each method depends only on its arguments and on inherited state.
     */
    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SONG" and does
        // nothing when the table already exists; with false, SQLite rejects it for an existing
        // table and execSQL throws an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order because readEntity reads by position. ID is INTEGER
        // PRIMARY KEY, which makes it SQLite's rowid, and AUTOINCREMENT stops the ids of deleted
        // rows from being handed out again. No other column has NOT NULL or a default, so a
        // parameter left unbound is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_NAME\" TEXT," + // 1: song_name
                "\"SONG_NAME_ASCII\" INTEGER," + // 2: song_name_ascii
                "\"SONG_FILE_NAME\" TEXT," + // 3: song_file_name
                "\"SONG_FILE_NAME_ASCII\" INTEGER," + // 4: song_file_name_ascii
                "\"SONG_DURATION_TIME\" INTEGER," + // 5: song_duration_time
                "\"SONG_FILE_SIZE\" INTEGER," + // 6: song_file_size
                "\"SONG_FILE_PATH\" TEXT," + // 7: song_file_path
                "\"SONG_PLAY_LIST\" TEXT," + // 8: song_play_list
                "\"SONG_MIMETYPE\" TEXT," + // 9: song_mimetype
                "\"SONG_PRODUCTION_YEAR\" TEXT," + // 10: song_production_year
                "\"SONG_BIT_RATE\" INTEGER," + // 11: song_bit_rate
                "\"SONG_ENCODING_RATE\" INTEGER," + // 12: song_encoding_rate
                "\"SONG_SAMPLE_RATE\" INTEGER," + // 13: song_sample_rate
                "\"SONG_TRACK\" INTEGER," + // 14: song_track
                "\"SONG_DISC\" INTEGER," + // 15: song_disc
                "\"SONG_CHANNEL\" TEXT," + // 16: song_channel
                "\"SONG_PLAY_COUNT\" INTEGER," + // 17: song_play_count
                "\"SONG_LAST_PLAY_TIME\" INTEGER," + // 18: song_last_play_time
                "\"SONG_ALBUM_NAME\" TEXT," + // 19: song_album_name
                "\"SONG_ALBUM_NAME_ASCII\" INTEGER," + // 20: song_album_name_ascii
                "\"SONG_STYLE_NAME\" TEXT," + // 21: song_style_name
                "\"SONG_STYLE_NAME_ASCII\" INTEGER," + // 22: song_style_name_ascii
                "\"SONG_ARTIST_NAME\" TEXT," + // 23: song_artist_name
                "\"SONG_ARTIST_NAME_ASCII\" INTEGER," + // 24: song_artist_name_ascii
                "\"SONG_IS_EMABLE_COVER\" INTEGER," + // 25: song_is_emable_cover
                "\"IS_CUE\" INTEGER," + // 26: is_cue
                "\"CUE_START_TIME\" INTEGER," + // 27: cue_startTime
                "\"CUE_DURATION_TIME\" INTEGER," + // 28: cue_duration_time
                "\"CUE_SONG_NAME\" TEXT," + // 29: cue_song_name
                "\"CUE_ARTIST_NAME\" TEXT," + // 30: cue_artist_name
                "\"IS_SACD\" INTEGER," + // 31: is_sacd
                "\"SACD_START_TIME\" INTEGER," + // 32: sacd_startTime
                "\"SACD_DURATION_TIME\" INTEGER," + // 33: sacd_durationTime
                "\"SACD_SONG_NAME\" TEXT," + // 34: sacd_songName
                "\"SACD_ARTIST_NAME\" TEXT," + // 35: sacd_artistName
                "\"SONG_IS_SELECT\" INTEGER," + // 36: song_is_select
                "\"SONG_IS_FOLDER\" INTEGER," + // 37: song_is_folder
                "\"ALBUM_GAIN\" TEXT," + // 38: album_gain
                "\"TRACK_GAIN\" TEXT," + // 39: track_gain
                "\"SONG_ARTIST_FILE_NAME_ASCII\" INTEGER," + // 40: song_artist_file_name_ascii
                "\"SONG_ALBUM_FILE_NAME_ASCII\" INTEGER," + // 41: song_album_file_name_ascii
                "\"SONG_STYLE_FILE_NAME_ASCII\" INTEGER," + // 42: song_style_file_name_ascii
                "\"JP_SONG_NAME_VALUE\" INTEGER," + // 43: jp_song_name_value
                "\"JP_ARTIST_NAME_VALUE\" INTEGER," + // 44: jp_artist_name_value
                "\"JP_ALBUM_NAME_VALUE\" INTEGER," + // 45: jp_album_name_value
                "\"JP_STYLE_NAME_VALUE\" INTEGER," + // 46: jp_style_name_value
                "\"SONG_ALBUM_ARTIST\" STRING," + // 47: song_album_artist
                "\"SONG_ALBUM_ARTIST_ASCII\" INTEGER," + // 48: song_album_artist_ascii
                "\"SONG_ALBUM_ARTIST_FILE_NAME_ASCII\" INTEGER," + // 49: song_album_artist_file_name_ascii
                "\"JP_ALBUM_ARTIST_NAME_VALUE\" INTEGER);"); // 50: jp_album_artist_name_value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "SONG", which does nothing when the table is
        // missing; false gives a plain DROP TABLE, which fails in that case. Either way, a drop
        // removes every stored song along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        // Runs as a single statement with no transaction of its own, so a caller that pairs it
        // with createTable for a rebuild chooses whether both steps are atomic.
        db.execSQL(sql);
    }

    /**
     * Fills one prepared insert or update statement from a Song; parameter n receives the property
     * with ordinal n - 1, so the order here must match the column order greenDAO uses when it
     * builds the statement from Properties.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Song entity) {
        // The statement is reused across entities and null fields below are skipped rather than
        // bound, so without this clear a null field would keep the previous Song's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, and because ID is INTEGER PRIMARY KEY, SQLite then
        // picks the next rowid on insert; a non-null id is stored as given, so the caller decides
        // whether it collides with an existing row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(2, song_name);
        }
 
        // Integer values are widened to long because SQLiteStatement binds integers only through
        // bindLong; for example, a song_name_ascii of 65 is bound as 65L to parameter 3.
        Integer song_name_ascii = entity.getSong_name_ascii();
        if (song_name_ascii != null) {
            stmt.bindLong(3, song_name_ascii);
        }
 
        String song_file_name = entity.getSong_file_name();
        if (song_file_name != null) {
            stmt.bindString(4, song_file_name);
        }
 
        Integer song_file_name_ascii = entity.getSong_file_name_ascii();
        if (song_file_name_ascii != null) {
            stmt.bindLong(5, song_file_name_ascii);
        }
 
        Integer song_duration_time = entity.getSong_duration_time();
        if (song_duration_time != null) {
            stmt.bindLong(6, song_duration_time);
        }
 
        // Already a Long, so it is bound without widening, and sizes above the int range reach the
        // column intact.
        Long song_file_size = entity.getSong_file_size();
        if (song_file_size != null) {
            stmt.bindLong(7, song_file_size);
        }
 
        String song_file_path = entity.getSong_file_path();
        if (song_file_path != null) {
            stmt.bindString(8, song_file_path);
        }
 
        String song_play_list = entity.getSong_play_list();
        if (song_play_list != null) {
            stmt.bindString(9, song_play_list);
        }
 
        String song_mimetype = entity.getSong_mimetype();
        if (song_mimetype != null) {
            stmt.bindString(10, song_mimetype);
        }
 
        String song_production_year = entity.getSong_production_year();
        if (song_production_year != null) {
            stmt.bindString(11, song_production_year);
        }
 
        Integer song_bit_rate = entity.getSong_bit_rate();
        if (song_bit_rate != null) {
            stmt.bindLong(12, song_bit_rate);
        }
 
        Integer song_encoding_rate = entity.getSong_encoding_rate();
        if (song_encoding_rate != null) {
            stmt.bindLong(13, song_encoding_rate);
        }
 
        Integer song_sample_rate = entity.getSong_sample_rate();
        if (song_sample_rate != null) {
            stmt.bindLong(14, song_sample_rate);
        }
 
        Integer song_track = entity.getSong_track();
        if (song_track != null) {
            stmt.bindLong(15, song_track);
        }
 
        Integer song_disc = entity.getSong_disc();
        if (song_disc != null) {
            stmt.bindLong(16, song_disc);
        }
 
        String song_channel = entity.getSong_channel();
        if (song_channel != null) {
            stmt.bindString(17, song_channel);
        }
 
        Integer song_play_count = entity.getSong_play_count();
        if (song_play_count != null) {
            stmt.bindLong(18, song_play_count);
        }
 
        Integer song_last_play_time = entity.getSong_last_play_time();
        if (song_last_play_time != null) {
            stmt.bindLong(19, song_last_play_time);
        }
 
        String song_album_name = entity.getSong_album_name();
        if (song_album_name != null) {
            stmt.bindString(20, song_album_name);
        }
 
        Integer song_album_name_ascii = entity.getSong_album_name_ascii();
        if (song_album_name_ascii != null) {
            stmt.bindLong(21, song_album_name_ascii);
        }
 
        String song_style_name = entity.getSong_style_name();
        if (song_style_name != null) {
            stmt.bindString(22, song_style_name);
        }
 
        Integer song_style_name_ascii = entity.getSong_style_name_ascii();
        if (song_style_name_ascii != null) {
            stmt.bindLong(23, song_style_name_ascii);
        }
 
        String song_artist_name = entity.getSong_artist_name();
        if (song_artist_name != null) {
            stmt.bindString(24, song_artist_name);
        }
 
        Integer song_artist_name_ascii = entity.getSong_artist_name_ascii();
        if (song_artist_name_ascii != null) {
            stmt.bindLong(25, song_artist_name_ascii);
        }
 
        // True is bound as 1L and false as 0L, and readEntity turns any nonzero value back into
        // true, so both values survive the round trip while a null Boolean stays NULL.
        Boolean song_is_emable_cover = entity.getSong_is_emable_cover();
        if (song_is_emable_cover != null) {
            stmt.bindLong(26, song_is_emable_cover ? 1L: 0L);
        }
 
        Boolean is_cue = entity.getIs_cue();
        if (is_cue != null) {
            stmt.bindLong(27, is_cue ? 1L: 0L);
        }
 
        Integer cue_startTime = entity.getCue_startTime();
        if (cue_startTime != null) {
            stmt.bindLong(28, cue_startTime);
        }
 
        Integer cue_duration_time = entity.getCue_duration_time();
        if (cue_duration_time != null) {
            stmt.bindLong(29, cue_duration_time);
        }
 
        String cue_song_name = entity.getCue_song_name();
        if (cue_song_name != null) {
            stmt.bindString(30, cue_song_name);
        }
 
        String cue_artist_name = entity.getCue_artist_name();
        if (cue_artist_name != null) {
            stmt.bindString(31, cue_artist_name);
        }
 
        Boolean is_sacd = entity.getIs_sacd();
        if (is_sacd != null) {
            stmt.bindLong(32, is_sacd ? 1L: 0L);
        }
 
        Integer sacd_startTime = entity.getSacd_startTime();
        if (sacd_startTime != null) {
            stmt.bindLong(33, sacd_startTime);
        }
 
        Integer sacd_durationTime = entity.getSacd_durationTime();
        if (sacd_durationTime != null) {
            stmt.bindLong(34, sacd_durationTime);
        }
 
        String sacd_songName = entity.getSacd_songName();
        if (sacd_songName != null) {
            stmt.bindString(35, sacd_songName);
        }
 
        String sacd_artistName = entity.getSacd_artistName();
        if (sacd_artistName != null) {
            stmt.bindString(36, sacd_artistName);
        }
 
        Boolean song_is_select = entity.getSong_is_select();
        if (song_is_select != null) {
            stmt.bindLong(37, song_is_select ? 1L: 0L);
        }
 
        // Bound as its plain integer value, so a song_is_folder of 2 is stored as 2, unlike the
        // Boolean columns that are forced to 1 or 0.
        Integer song_is_folder = entity.getSong_is_folder();
        if (song_is_folder != null) {
            stmt.bindLong(38, song_is_folder);
        }
 
        String album_gain = entity.getAlbum_gain();
        if (album_gain != null) {
            stmt.bindString(39, album_gain);
        }
 
        String track_gain = entity.getTrack_gain();
        if (track_gain != null) {
            stmt.bindString(40, track_gain);
        }
 
        Integer song_artist_file_name_ascii = entity.getSong_artist_file_name_ascii();
        if (song_artist_file_name_ascii != null) {
            stmt.bindLong(41, song_artist_file_name_ascii);
        }
 
        Integer song_album_file_name_ascii = entity.getSong_album_file_name_ascii();
        if (song_album_file_name_ascii != null) {
            stmt.bindLong(42, song_album_file_name_ascii);
        }
 
        Integer song_style_file_name_ascii = entity.getSong_style_file_name_ascii();
        if (song_style_file_name_ascii != null) {
            stmt.bindLong(43, song_style_file_name_ascii);
        }
 
        Long jp_song_name_value = entity.getJp_song_name_value();
        if (jp_song_name_value != null) {
            stmt.bindLong(44, jp_song_name_value);
        }
 
        Long jp_artist_name_value = entity.getJp_artist_name_value();
        if (jp_artist_name_value != null) {
            stmt.bindLong(45, jp_artist_name_value);
        }
 
        Long jp_album_name_value = entity.getJp_album_name_value();
        if (jp_album_name_value != null) {
            stmt.bindLong(46, jp_album_name_value);
        }
 
        Long jp_style_name_value = entity.getJp_style_name_value();
        if (jp_style_name_value != null) {
            stmt.bindLong(47, jp_style_name_value);
        }
 
        // Text value for ordinal 47 goes to parameter 48 through bindString, the same path as the
        // other String fields.
        String song_album_artist = entity.getSong_album_artist();
        if (song_album_artist != null) {
            stmt.bindString(48, song_album_artist);
        }
 
        Integer song_album_artist_ascii = entity.getSong_album_artist_ascii();
        if (song_album_artist_ascii != null) {
            stmt.bindLong(49, song_album_artist_ascii);
        }
 
        Integer song_album_artist_file_name_ascii = entity.getSong_album_artist_file_name_ascii();
        if (song_album_artist_file_name_ascii != null) {
            stmt.bindLong(50, song_album_artist_file_name_ascii);
        }
 
        // Final parameter, 51, matches the 51st column; a new Song field would need its own block
        // here with the next index, plus matching entries in Properties, createTable and both
        // readEntity methods.
        Long jp_album_artist_name_value = entity.getJp_album_artist_name_value();
        if (jp_album_artist_name_value != null) {
            stmt.bindLong(51, jp_album_artist_name_value);
        }
    }

    /**
     * Reads only the primary key from the first column of the entity's block of columns, returning
     * null for a NULL ID so the caller can tell that a row has no key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 matches Id's ordinal 0; moving the key column would need this read and
        // Properties.Id to change together.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Builds a new Song from 51 cursor columns that start at offset; offset is nonzero when
        // the Song columns follow other columns in a joined result, so with offset 5 the id comes
        // from column 5 and jp_album_artist_name_value from column 55. The arguments are passed by
        // position and must follow the Song constructor's parameter order. Each column is tested
        // with isNull first because the typed getters cannot report NULL, so a NULL column becomes
        // null instead of a number.
        Song entity = new Song(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // song_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // song_name_ascii
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // song_file_name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // song_file_name_ascii
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // song_duration_time
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // song_file_size
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // song_file_path
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // song_play_list
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // song_mimetype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // song_production_year
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // song_bit_rate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // song_encoding_rate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // song_sample_rate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // song_track
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // song_disc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // song_channel
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // song_play_count
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // song_last_play_time
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // song_album_name
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // song_album_name_ascii
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // song_style_name
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // song_style_name_ascii
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // song_artist_name
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // song_artist_name_ascii
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // song_is_emable_cover
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // is_cue
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // cue_startTime
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // cue_duration_time
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cue_song_name
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // cue_artist_name
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // is_sacd
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // sacd_startTime
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // sacd_durationTime
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // sacd_songName
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // sacd_artistName
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // song_is_select
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // song_is_folder
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // album_gain
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // track_gain
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // song_artist_file_name_ascii
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // song_album_file_name_ascii
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // song_style_file_name_ascii
            cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43), // jp_song_name_value
            cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44), // jp_artist_name_value
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // jp_album_name_value
            cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46), // jp_style_name_value
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // song_album_artist
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48), // song_album_artist_ascii
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // song_album_artist_file_name_ascii
            cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50) // jp_album_artist_name_value
        );
        // Returned without being attached to the session; any caching or attaching is done by the
        // inherited code that called this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Overwrites every field of an existing Song from the row at offset, which is what a
        // refresh of a loaded instance uses; a NULL column sets its field to null rather than
        // leaving it alone, so unsaved local changes are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSong_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSong_name_ascii(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSong_file_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSong_file_name_ascii(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Each cursor position here lines up one for one with the matching constructor argument in
        // the other readEntity, so the two methods must be edited together.
        entity.setSong_duration_time(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // Integer fields are bound with bindLong but read with getInt and held as Integer, so only
        // values within the int range, up to 2147483647, come back unchanged. The file size is a
        // Long and is read with getLong.
        entity.setSong_file_size(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Path and name fields are read as Strings with no normalisation, so they come back
        // exactly as they were bound.
        entity.setSong_file_path(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSong_play_list(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSong_mimetype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSong_production_year(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSong_bit_rate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSong_encoding_rate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSong_sample_rate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSong_track(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSong_disc(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSong_channel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSong_play_count(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSong_last_play_time(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSong_album_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSong_album_name_ascii(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSong_style_name(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSong_style_name_ascii(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setSong_artist_name(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSong_artist_name_ascii(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        // Boolean columns are read with getShort and compared with 0, so a stored 1 gives true, 0
        // gives false, and any other nonzero number written by other code also gives true.
        entity.setSong_is_emable_cover(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIs_cue(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setCue_startTime(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setCue_duration_time(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setCue_song_name(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCue_artist_name(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIs_sacd(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setSacd_startTime(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setSacd_durationTime(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setSacd_songName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSacd_artistName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSong_is_select(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        // Read as a plain int, so a stored 2 comes back as 2 instead of being collapsed to true.
        entity.setSong_is_folder(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setAlbum_gain(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTrack_gain(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSong_artist_file_name_ascii(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setSong_album_file_name_ascii(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setSong_style_file_name_ascii(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setJp_song_name_value(cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43));
        entity.setJp_artist_name_value(cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44));
        entity.setJp_album_name_value(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setJp_style_name_value(cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46));
        entity.setSong_album_artist(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSong_album_artist_ascii(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setSong_album_artist_file_name_ascii(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        // Last column, offset + 50; with offset 0 the cursor must expose at least 51 columns, and
        // a cursor with fewer makes this read fail.
        entity.setJp_album_artist_name_value(cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Song entity, long rowId) {
        // Called after an insert with the row id SQLite returned; ID is an alias for the rowid, so
        // this is the stored key, and writing it back lets later updates and deletes find the row.
        // For example, inserting a Song with a null id into a table that has never held an ID
        // above 41 gives rowId 42, and the entity's id becomes 42.
        entity.setId(rowId);
        // Returned to the inherited insert code as the entity's new key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Song entity) {
        // A null entity yields null instead of throwing, and so does an entity whose id has not
        // been set, so a null result means there is no key to use.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks Song as updateable, so the inherited update and refresh operations,
        // which rely on bindValues and on readEntity with an existing instance, are allowed rather
        // than rejected.
        return true;
    }
    
}
