/*
 * Holds the metadata of one track as nullable fields behind plain getters and setters: names, file
 * path and size, audio format numbers, CUE and SACD sub-track ranges, and selection and DLNA
 * state. It converts in three ways. An Android Parcel carries every field except the DLNA flag,
 * the DLNA album url and the two gain strings, and it replaces nulls with fixed defaults. A JSON
 * string carries only a small subset, and dateClone makes a partial field copy. equals and
 * hashCode rest on four fields: song_name, song_track, song_file_path and song_is_folder.
 * writeToParcel and the Parcel constructor must list fields in the same order, because a Parcel is
 * read back by position.
 */
package com.telrizo.music.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Song implements Parcelable{
    /**
     * Comes back as -1 rather than null after a Parcel round trip, because writeToParcel writes -1
     * for a null id. dateClone does not copy it, so the copy's id is null.
     */
    private Long id;
    private String song_name;
    /**
     * Like the other *_ascii Integers, this travels through the full constructor and the Parcel,
     * where null is written as 0, but it is not part of the JSON form.
     */
    private Integer song_name_ascii;
    private String song_file_name;
    private Integer song_file_name_ascii;
    /**
     * Carried by both the JSON form and the Parcel. A null duration is parcelled as 0, so the
     * receiver cannot tell an unknown duration from a zero one.
     */
    private Integer song_duration_time;
    /**
     * Parcelled as a long with 0 standing for null; the JSON form leaves it out.
     */
    private Long song_file_size;
    /**
     * One of the four fields equals and hashCode use. A null path is parcelled as an empty string,
     * so after a round trip the copy holds "" and no longer equals a Song whose path is null.
     */
    private String song_file_path;
    private String song_play_list;
    private String song_mimetype;
    private String song_artist_name;
    private Integer song_artist_name_ascii;
    private String song_album_name;
    private Integer song_album_name_ascii;
    private String song_style_name;
    private Integer song_style_name_ascii;
    private String song_production_year;
    /**
     * A null bit rate is parcelled as 16, not 0, so a Song rebuilt from a Parcel reports 16 when
     * the sender had no value.
     */
    private Integer song_bit_rate;
    private Integer song_encoding_rate;
    /**
     * A null sample rate is parcelled as 44100, so a rebuilt Song reports 44100 when the sender
     * had none.
     */
    private Integer song_sample_rate;
    /**
     * Identity field for equals and hashCode. It is written to JSON and read back with getInt, and
     * it is parcelled as 0 when null.
     */
    private Integer song_track;
    private Integer song_disc;
    /**
     * toJsonString writes this key, but the string constructor does not read it. After a JSON
     * round trip it is null, while a null channel sent through a Parcel arrives as "2".
     */
    private String song_channel;
    /**
     * Neither this counter nor song_last_play_time is in the JSON form. Both are parcelled with 0
     * for null.
     */
    private Integer song_play_count;
    private Integer song_last_play_time;
    /**
     * The Parcel stores TRUE as byte 0 and stores both FALSE and null as byte 1, so a null flag
     * always arrives as false. The same holds for is_cue, is_sacd and song_is_select.
     */
    private Boolean song_is_emable_cover;

    /**
     * These three, together with song_album_artist_file_name_ascii, are parcelled with 0 for null
     * but are not copied by dateClone. On a clone they are null.
     */
    private Integer song_artist_file_name_ascii;
    private Integer song_album_file_name_ascii;
    private Integer song_style_file_name_ascii;

    /**
     * The four jp_* Longs, plus jp_album_artist_name_value, are parcelled with 0 for null.
     * dateClone does not copy any of them, and the JSON form leaves them out.
     */
    private Long jp_song_name_value;
    private Long jp_artist_name_value;
    private Long jp_album_name_value;
    private Long jp_style_name_value;

    /**
     * These four album-artist fields are the last ones written to and read from the Parcel.
     * dateClone copies only song_album_artist and song_album_artist_ascii.
     */
    private String song_album_artist;
    private Integer song_album_artist_ascii;
    private Integer song_album_artist_file_name_ascii;
    private Long jp_album_artist_name_value;
    /**
     * 是否是cue的歌曲
     */
    private Boolean is_cue;
    /**
     * 是否是SACD的歌曲
     */
    private Boolean is_sacd;
    /**
     * CUE歌曲开始时间
     */
    private Integer cue_startTime;
    /**
     * CUE歌曲的时长
     */
    private Integer cue_duration_time;
    /**
     * CUE歌曲的名字
     */
    private String cue_song_name;
    /**
     * CUE歌曲的艺人
     */
    private String cue_artist_name;
    /**
     * SACD文件的开始时间
     */
    private Integer sacd_startTime;
    /**
     * SACD文件的时长
     */
    private Integer sacd_durationTime;
    /**
     * SACD的歌曲名字
     */
    private String sacd_songName;
    /**
     * SACD的歌曲艺人名字
     */
    private String sacd_artistName;
    /**
     *是否是文件夹
     */
    private Integer song_is_folder;
    /**
     * 是否选中
     */
    private Boolean song_is_select;
    /**
     * 是否是DLNA
     */
    private boolean isDlna = false;

    /**
     * dlnaAlbumUrl
     */
    private String dlnaAlbumUrl = "";
    /**
     * album的ReplayGain
     */
    private String album_gain;

    /**
     * Track的ReplayGain
     */
    private String track_gain;

    /**
     * Every field is null except isDlna, which is false, and dlnaAlbumUrl, which is "" from its
     * initializer. dateClone starts from this state.
     */
    public Song() {
    }

    /**
     * Sets only the id; all other fields keep the defaults the no-argument constructor gives.
     */
    public Song(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the field declaration order; for example, album comes
     * before artist and the CUE and SACD values come before the sort fields. Many neighbouring
     * parameters share the type Integer or Long, so a swapped argument still compiles. isDlna and
     * dlnaAlbumUrl keep their initial values.
     */
    public Song(Long id, String song_name, Integer song_name_ascii, String song_file_name, Integer song_file_name_ascii, Integer song_duration_time, Long song_file_size, String song_file_path, String song_play_list, String song_mimetype, String song_production_year, Integer song_bit_rate, Integer song_encoding_rate, Integer song_sample_rate, Integer song_track, Integer song_disc, String song_channel, Integer song_play_count, Integer song_last_play_time, String song_album_name, Integer song_album_name_ascii, String song_style_name, Integer song_style_name_ascii, String song_artist_name, Integer song_artist_name_ascii, Boolean song_is_emable_cover, Boolean is_cue, Integer cue_startTime, Integer cue_duration_time, String cue_song_name, String cue_artist_name, Boolean is_sacd, Integer sacd_startTime, Integer sacd_durationTime, String sacd_songName, String sacd_artistName, Boolean song_is_select, Integer song_is_folder, String album_gain, String track_gain, Integer song_artist_file_name_ascii, Integer song_album_file_name_ascii, Integer song_style_file_name_ascii, Long jp_song_name_value, Long jp_artist_name_value, Long jp_album_name_value, Long jp_style_name_value,String song_album_artist, Integer song_album_artist_ascii, Integer song_album_artist_file_name_ascii, Long jp_album_artist_name_value) {
        this.id = id;
        this.song_name = song_name;
        this.song_name_ascii = song_name_ascii;
        this.song_file_name = song_file_name;
        this.song_file_name_ascii = song_file_name_ascii;
        this.song_duration_time = song_duration_time;
        this.song_file_size = song_file_size;
        this.song_file_path = song_file_path;
        this.song_play_list = song_play_list;
        this.song_mimetype = song_mimetype;
        this.song_production_year = song_production_year;
        this.song_bit_rate = song_bit_rate;
        this.song_encoding_rate = song_encoding_rate;
        this.song_sample_rate = song_sample_rate;
        this.song_track = song_track;
        this.song_disc = song_disc;
        this.song_channel = song_channel;
        this.song_play_count = song_play_count;
        this.song_last_play_time = song_last_play_time;
        this.song_album_name = song_album_name;
        this.song_album_name_ascii = song_album_name_ascii;
        this.song_style_name = song_style_name;
        this.song_style_name_ascii = song_style_name_ascii;
        this.song_artist_name = song_artist_name;
        this.song_artist_name_ascii = song_artist_name_ascii;
        this.song_is_emable_cover = song_is_emable_cover;
        this.is_cue = is_cue;
        this.cue_startTime = cue_startTime;
        this.cue_duration_time = cue_duration_time;
        this.cue_song_name = cue_song_name;
        this.cue_artist_name = cue_artist_name;
        this.is_sacd = is_sacd;
        this.sacd_startTime = sacd_startTime;
        this.sacd_durationTime = sacd_durationTime;
        this.sacd_songName = sacd_songName;
        this.sacd_artistName = sacd_artistName;
        this.song_is_select = song_is_select;
        this.song_is_folder = song_is_folder;
        this.album_gain = album_gain;
        this.track_gain = track_gain;
        this.song_artist_file_name_ascii = song_artist_file_name_ascii;
        this.song_album_file_name_ascii = song_album_file_name_ascii;
        this.song_style_file_name_ascii = song_style_file_name_ascii;
        this.jp_song_name_value = jp_song_name_value;
        this.jp_artist_name_value = jp_artist_name_value;
        this.jp_album_name_value = jp_album_name_value;
        this.jp_style_name_value = jp_style_name_value;
        this.song_album_artist = song_album_artist;
        this.song_album_artist_ascii = song_album_artist_ascii;
        this.song_album_artist_file_name_ascii = song_album_artist_file_name_ascii;
        this.jp_album_artist_name_value = jp_album_artist_name_value;
    }

    /**
     * 从json格式的字符串生成该类的实体
     */
    public Song(String str){
        // A missing key (toJsonString leaves out null fields) leaves only its own field null. A
        // value of the wrong type throws part way through: fields read before that point keep
        // their values and the rest stay null. The exception is only printed, so an empty or
        // malformed string still yields a Song, possibly with every field null.
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Reads 13 keys. The *_ascii, jp_*, disc, play-count, file-name and gain fields are
            // absent from the JSON form and stay null, and so does song_channel, even though
            // toJsonString writes it.
            if (jsonObject.has("id")) id = jsonObject.getLong("id");
            if (jsonObject.has("song_name")) song_name = jsonObject.getString("song_name");
            if (jsonObject.has("song_duration_time")) song_duration_time = jsonObject.getInt("song_duration_time");
            if (jsonObject.has("song_file_path")) song_file_path = jsonObject.getString("song_file_path");
            if (jsonObject.has("song_sample_rate")) song_sample_rate = jsonObject.getInt("song_sample_rate");
            if (jsonObject.has("song_encoding_rate")) song_encoding_rate = jsonObject.getInt("song_encoding_rate");
            if (jsonObject.has("song_bit_rate")) song_bit_rate = jsonObject.getInt("song_bit_rate");
            if (jsonObject.has("song_artist_name")) song_artist_name = jsonObject.getString("song_artist_name");
            if (jsonObject.has("song_album_name")) song_album_name = jsonObject.getString("song_album_name");
            if (jsonObject.has("song_style_name")) song_style_name = jsonObject.getString("song_style_name");
            if (jsonObject.has("song_track")) song_track = jsonObject.getInt("song_track");
            // A flag whose key is absent stays null rather than false, unlike after a Parcel round
            // trip, where it always arrives as false.
            if (jsonObject.has("is_cue")) is_cue = jsonObject.getBoolean("is_cue");
            if (jsonObject.has("is_sacd")) is_sacd = jsonObject.getBoolean("is_sacd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public Integer getSong_name_ascii() {
        return song_name_ascii;
    }

    public void setSong_name_ascii(Integer song_name_ascii) {
        this.song_name_ascii = song_name_ascii;
    }

    public String getSong_file_name() {
        return song_file_name;
    }

    public void setSong_file_name(String song_file_name) {
        this.song_file_name = song_file_name;
    }

    public Integer getSong_file_name_ascii() {
        return song_file_name_ascii;
    }

    public void setSong_file_name_ascii(Integer song_file_name_ascii) {
        this.song_file_name_ascii = song_file_name_ascii;
    }

    public Integer getSong_duration_time() {
        return this.song_duration_time;
    }

    public void setSong_duration_time(Integer song_duration_time) {
        this.song_duration_time = song_duration_time;
    }

    public Long getSong_file_size() {
        return this.song_file_size;
    }

    public void setSong_file_size(Long song_file_size) {
        this.song_file_size = song_file_size;
    }

    public String getSong_file_path() {
        return this.song_file_path;
    }

    public void setSong_file_path(String song_file_path) {
        this.song_file_path = song_file_path;
    }

    public String getSong_play_list() {
        return this.song_play_list;
    }

    public void setSong_play_list(String song_play_list) {
        this.song_play_list = song_play_list;
    }

    public String getSong_mimetype() {
        return this.song_mimetype;
    }

    public void setSong_mimetype(String song_mimetype) {
        this.song_mimetype = song_mimetype;
    }

    public String getSong_production_year() {
        return this.song_production_year;
    }

    public void setSong_production_year(String song_production_year) {
        this.song_production_year = song_production_year;
    }

    public Integer getSong_bit_rate() {
        return this.song_bit_rate;
    }

    public void setSong_bit_rate(Integer song_bit_rate) {
        this.song_bit_rate = song_bit_rate;
    }

    public Integer getSong_encoding_rate() {
        return this.song_encoding_rate;
    }

    public void setSong_encoding_rate(Integer song_encoding_rate) {
        this.song_encoding_rate = song_encoding_rate;
    }

    public Integer getSong_sample_rate() {
        return this.song_sample_rate;
    }

    public void setSong_sample_rate(Integer song_sample_rate) {
        this.song_sample_rate = song_sample_rate;
    }

    public Integer getSong_track() {
        return this.song_track;
    }

    public void setSong_track(Integer song_track) {
        this.song_track = song_track;
    }

    public Integer getSong_disc() {
        return this.song_disc;
    }

    public void setSong_disc(Integer song_disc) {
        this.song_disc = song_disc;
    }

    public String getSong_channel() {
        return this.song_channel;
    }

    public void setSong_channel(String song_channel) {
        this.song_channel = song_channel;
    }

    public Integer getSong_play_count() {
        return this.song_play_count;
    }

    public void setSong_play_count(Integer song_play_count) {
        this.song_play_count = song_play_count;
    }

    public Integer getSong_last_play_time() {
        return this.song_last_play_time;
    }

    public void setSong_last_play_time(Integer song_last_play_time) {
        this.song_last_play_time = song_last_play_time;
    }

    public String getSong_album_name() {
        return this.song_album_name;
    }

    public void setSong_album_name(String song_album_name) {
        this.song_album_name = song_album_name;
    }

    public Integer getSong_album_name_ascii() {
        return song_album_name_ascii;
    }

    public void setSong_album_name_ascii(Integer song_album_name_ascii) {
        this.song_album_name_ascii = song_album_name_ascii;
    }

    public String getSong_style_name() {
        return this.song_style_name;
    }

    public void setSong_style_name(String song_style_name) {
        this.song_style_name = song_style_name;
    }

    public Integer getSong_style_name_ascii() {
        return song_style_name_ascii;
    }

    public void setSong_style_name_ascii(Integer song_style_name_ascii) {
        this.song_style_name_ascii = song_style_name_ascii;
    }

    public String getSong_artist_name() {
        return this.song_artist_name;
    }

    public void setSong_artist_name(String song_artist_name) {
        this.song_artist_name = song_artist_name;
    }

    public Integer getSong_artist_name_ascii() {
        return song_artist_name_ascii;
    }

    public void setSong_artist_name_ascii(Integer song_artist_name_ascii) {
        this.song_artist_name_ascii = song_artist_name_ascii;
    }

    public Boolean getSong_is_emable_cover() {
        return song_is_emable_cover;
    }

    public void setSong_is_emable_cover(Boolean song_is_emable_cover) {
        this.song_is_emable_cover = song_is_emable_cover;
    }

    public Integer getSong_artist_file_name_ascii() {
        return song_artist_file_name_ascii;
    }

    public void setSong_artist_file_name_ascii(Integer song_artist_file_name_ascii) {
        this.song_artist_file_name_ascii = song_artist_file_name_ascii;
    }

    public Integer getSong_album_file_name_ascii() {
        return song_album_file_name_ascii;
    }

    public void setSong_album_file_name_ascii(Integer song_album_file_name_ascii) {
        this.song_album_file_name_ascii = song_album_file_name_ascii;
    }

    public Integer getSong_style_file_name_ascii() {
        return song_style_file_name_ascii;
    }

    public void setSong_style_file_name_ascii(Integer song_style_file_name_ascii) {
        this.song_style_file_name_ascii = song_style_file_name_ascii;
    }

    public Long getJp_song_name_value() {
        return jp_song_name_value;
    }

    public void setJp_song_name_value(Long jp_song_name_value) {
        this.jp_song_name_value = jp_song_name_value;
    }

    public Long getJp_artist_name_value() {
        return jp_artist_name_value;
    }

    public void setJp_artist_name_value(Long jp_artist_name_value) {
        this.jp_artist_name_value = jp_artist_name_value;
    }

    public Long getJp_album_name_value() {
        return jp_album_name_value;
    }

    public void setJp_album_name_value(Long jp_album_name_value) {
        this.jp_album_name_value = jp_album_name_value;
    }

    public Long getJp_style_name_value() {
        return jp_style_name_value;
    }

    public void setJp_style_name_value(Long jp_style_name_value) {
        this.jp_style_name_value = jp_style_name_value;
    }

    public String getSong_album_artist() {
        return song_album_artist;
    }

    public void setSong_album_artist(String song_album_artist) {
        this.song_album_artist = song_album_artist;
    }

    public Integer getSong_album_artist_ascii() {
        return song_album_artist_ascii;
    }

    public void setSong_album_artist_ascii(Integer song_album_artist_ascii) {
        this.song_album_artist_ascii = song_album_artist_ascii;
    }

    public Integer getSong_album_artist_file_name_ascii() {
        return song_album_artist_file_name_ascii;
    }

    public void setSong_album_artist_file_name_ascii(Integer song_album_artist_file_name_ascii) {
        this.song_album_artist_file_name_ascii = song_album_artist_file_name_ascii;
    }

    public Long getJp_album_artist_name_value() {
        return jp_album_artist_name_value;
    }

    public void setJp_album_artist_name_value(Long jp_album_artist_name_value) {
        this.jp_album_artist_name_value = jp_album_artist_name_value;
    }

    public Boolean getIs_cue() {
        return is_cue;
    }

    public void setIs_cue(Boolean is_cue) {
        this.is_cue = is_cue;
    }

    public Integer getCue_startTime() {
        return cue_startTime;
    }

    public void setCue_startTime(Integer cue_startTime) {
        this.cue_startTime = cue_startTime;
    }

    public Integer getCue_duration_time() {
        return cue_duration_time;
    }

    public void setCue_duration_time(Integer cue_duration_time) {
        this.cue_duration_time = cue_duration_time;
    }

    public String getCue_song_name() {
        return cue_song_name;
    }

    public void setCue_song_name(String cue_song_name) {
        this.cue_song_name = cue_song_name;
    }

    public String getCue_artist_name() {
        return cue_artist_name;
    }

    public void setCue_artist_name(String cue_artist_name) {
        this.cue_artist_name = cue_artist_name;
    }

    public Boolean getIs_sacd() {
        return is_sacd;
    }

    public void setIs_sacd(Boolean is_sacd) {
        this.is_sacd = is_sacd;
    }

    public Integer getSacd_startTime() {
        return sacd_startTime;
    }

    public void setSacd_startTime(Integer sacd_startTime) {
        this.sacd_startTime = sacd_startTime;
    }

    public Integer getSacd_durationTime() {
        return sacd_durationTime;
    }

    public void setSacd_durationTime(Integer sacd_durationTime) {
        this.sacd_durationTime = sacd_durationTime;
    }

    public String getSacd_songName() {
        return sacd_songName;
    }

    public void setSacd_songName(String sacd_songName) {
        this.sacd_songName = sacd_songName;
    }

    public String getSacd_artistName() {
        return sacd_artistName;
    }

    public void setSacd_artistName(String sacd_artistName) {
        this.sacd_artistName = sacd_artistName;
    }

    /**
     * Compared in equals and mixed into hashCode. A null is parcelled as 0, so a null and a 0
     * become indistinguishable after a round trip.
     */
    public Integer getSong_is_folder() {
        return song_is_folder;
    }

    public void setSong_is_folder(Integer song_is_folder) {
        this.song_is_folder = song_is_folder;
    }

    /**
     * Parcelled as an inverted byte like the other flags; a null arrives as false.
     */
    public Boolean getSong_is_select() {
        return song_is_select;
    }

    public void setSong_is_select(Boolean song_is_select) {
        this.song_is_select = song_is_select;
    }

    /**
     * The DLNA flag lives only on this object. The Parcel, the JSON form and dateClone all leave
     * it out, so every copy starts as false.
     */
    public void setDlna(boolean dlna) {
        isDlna = dlna;
    }

    public boolean isDlna() {
        return isDlna;
    }

    /**
     * Starts as "" rather than null in every constructor, because none of them overrides the
     * initializer. Like the flag, it is neither parcelled nor cloned.
     */
    public String getDlnaAlbumUrl() {
        return dlnaAlbumUrl;
    }

    public void setDlnaAlbumUrl(String dlnaAlbumUrl) {
        this.dlnaAlbumUrl = dlnaAlbumUrl;
    }

    /**
     * Set only by the full constructor and this setter. The Parcel, the JSON form and dateClone
     * all leave the two gain strings out, so copies hold null.
     */
    public String getAlbum_gain() {
        return album_gain;
    }

    public void setAlbum_gain(String album_gain) {
        this.album_gain = album_gain;
    }

    public String getTrack_gain() {
        return track_gain;
    }

    public void setTrack_gain(String track_gain) {
        this.track_gain = track_gain;
    }

    /**
     * Equality rests on song_name, song_track, song_file_path and song_is_folder only. Two Songs
     * with different ids, durations or tags but the same four values compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        // Requires the exact class Song, so an instance of a subclass never equals a Song, even
        // when every compared field matches.
        if (Song.class != obj.getClass()){
            return false;
        }
        // Each name, track and path check below is null-safe: two nulls count as equal, while a
        // null and a non-null do not.
        final Song other = (Song) obj;
        if (song_name == null) {
            if (other.song_name != null)
                return false;
        } else if (!song_name.equals(other.song_name))
            return false;
        if (song_track == null) {
            if (other.song_track != null)
                return false;
        } else if (!song_track.equals(other.song_track))
            return false;
        if (song_file_path == null) {
            if (other.song_file_path != null)
                return false;
        } else if (!song_file_path.equals(other.song_file_path))
            return false;
        if (song_is_folder == null) {
            if (other.song_is_folder != null)
                return false;
        } else if (song_is_folder != other.song_is_folder)
            return false;
        // Reached only when all four compared fields matched. A dateClone copy passes, since it
        // copies all four.
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals checks, in the same order, with the usual 31
        // multiplier and 0 for null. Example: name null, track 3, path null, folder null gives 0,
        // then 31*0+3 = 3, then 31*3+0 = 93, then 31*93+0 = 2883.
        int result = song_name != null ? song_name.hashCode() : 0;
        result = 31 * result + (song_track != null ? song_track.hashCode() : 0);
        result = 31 * result + (song_file_path != null ? song_file_path.hashCode() : 0);
        result = 31 * result + (song_is_folder != null ? song_is_folder.hashCode() : 0);
        return result;
    }

    /**
     * 转换为json串
     */
    public String toJsonString(){
        // Builds a fresh object holding at most 14 keys. The id, name, duration, path, rates,
        // artist, album, style, track, channel and the CUE and SACD flags are the only fields it
        // writes.
        JSONObject jsonObject = new  JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing it, so every
            // null field is left out of the output. The string constructor skips missing keys.
            jsonObject.put("id", id);
            jsonObject.put("song_name", song_name);
            jsonObject.put("song_duration_time", song_duration_time);
            jsonObject.put("song_file_path", song_file_path);
            jsonObject.put("song_sample_rate", song_sample_rate);
            jsonObject.put("song_encoding_rate", song_encoding_rate);
            jsonObject.put("song_bit_rate", song_bit_rate);
            jsonObject.put("song_artist_name", song_artist_name);
            jsonObject.put("song_album_name", song_album_name);
            jsonObject.put("song_style_name", song_style_name);
            jsonObject.put("song_track", song_track);
            jsonObject.put("song_channel", song_channel);
            jsonObject.put("is_sacd", is_sacd);
            jsonObject.put("is_cue", is_cue);
        }catch (JSONException e){
            // Rethrows the original JSONException unchanged, even though toJsonString declares no
            // checked exception, so callers see it only if they catch a broad type such as
            // Exception.
            throw sneakyThrow(e);
        }
        return jsonObject.toString();
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so the argument is thrown as it is. At the
        // call site T is inferred as RuntimeException, so no throws clause is needed. The
        // RuntimeException return type is never produced; it only lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }

    @Override
    public String toString() {
        // Shows only the name, path and track, so two Songs that print the same can still differ
        // in fields equals ignores.
        return "Song{" +
                "song_name='" + song_name + '\'' +
                ", song_file_path='" + song_file_path + '\'' +
                ", song_track=" + song_track +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 says the Parcel contents include no file descriptors; every value written below is a
        // primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value is written non-null: a missing id becomes -1, strings become "", most
        // numbers become 0, and bit rate, sample rate and channel use 16, 44100 and "2". The order
        // of these writes is the wire format; adding, removing or moving one line requires the
        // same change in Song(Parcel), or every later field is read as the wrong value.
        dest.writeLong(id != null ? id : -1);
        dest.writeString(song_name != null ? song_name : "");
        dest.writeInt(song_name_ascii != null ? song_name_ascii : 0);
        dest.writeString(song_file_name != null ? song_file_name : "");
        dest.writeInt(song_file_name_ascii != null ? song_file_name_ascii : 0);
        dest.writeInt(song_duration_time != null ? song_duration_time : 0);
        dest.writeLong(song_file_size != null ? song_file_size : 0);
        dest.writeString(song_file_path != null ? song_file_path : "");
        dest.writeString(song_play_list != null ? song_play_list : "");
        dest.writeString(song_mimetype != null ? song_mimetype : "");
        dest.writeString(song_production_year != null ? song_production_year : "");
        dest.writeInt(song_bit_rate != null ? song_bit_rate : 16);
        dest.writeInt(song_encoding_rate != null ? song_encoding_rate : 0);
        dest.writeInt(song_sample_rate != null ? song_sample_rate : 44100);
        dest.writeInt(song_track != null ? song_track : 0);
        dest.writeInt(song_disc != null ? song_disc : 0);
        dest.writeString(song_channel != null ? song_channel : "2");
        dest.writeInt(song_play_count != null ? song_play_count : 0);
        dest.writeInt(song_last_play_time != null ? song_last_play_time : 0);
        dest.writeString(song_album_name != null ? song_album_name : "");
        dest.writeInt(song_album_name_ascii != null ? song_album_name_ascii : 0);
        dest.writeString(song_style_name != null ? song_style_name : "");
        dest.writeInt(song_style_name_ascii != null ? song_style_name_ascii : 0);
        dest.writeString(song_artist_name != null ? song_artist_name : "");
        dest.writeInt(song_artist_name_ascii != null ? song_artist_name_ascii : 0);
        // Flags are written inverted: TRUE becomes 0, while FALSE and null both become 1. For
        // example, is_cue = null writes 1, and the reader turns 1 back into false.
        dest.writeByte((byte) (Boolean.TRUE.equals(song_is_emable_cover) ? 0 : 1));
        dest.writeByte((byte) (Boolean.TRUE.equals(is_cue) ? 0 : 1));
        dest.writeInt(cue_startTime != null ? cue_startTime : 0);
        dest.writeInt(cue_duration_time != null ? cue_duration_time : 0);
        dest.writeString(cue_song_name != null ? cue_song_name : "");
        dest.writeString(cue_artist_name != null ? cue_artist_name : "");
        dest.writeByte((byte) (Boolean.TRUE.equals(is_sacd) ? 0 : 1));
        dest.writeInt(sacd_startTime != null ? sacd_startTime : 0);
        dest.writeInt(sacd_durationTime != null ? sacd_durationTime : 0);
        dest.writeString(sacd_songName != null ? sacd_songName : "");
        dest.writeString(sacd_artistName != null ? sacd_artistName : "");
        dest.writeByte((byte) (Boolean.TRUE.equals(song_is_select) ? 0 : 1));
        // Written as an int with 0 for null, since the field is an Integer even though it acts as
        // a flag elsewhere.
        dest.writeInt(song_is_folder != null ? song_is_folder : 0);
        dest.writeInt(song_artist_file_name_ascii != null ? song_artist_file_name_ascii : 0);
        dest.writeInt(song_album_file_name_ascii != null ? song_album_file_name_ascii : 0);
        dest.writeInt(song_style_file_name_ascii != null ? song_style_file_name_ascii : 0);
        dest.writeLong(jp_song_name_value != null ? jp_song_name_value : 0);
        dest.writeLong(jp_artist_name_value != null ? jp_artist_name_value : 0);
        dest.writeLong(jp_album_name_value != null ? jp_album_name_value : 0);
        dest.writeLong(jp_style_name_value != null ? jp_style_name_value : 0);
        dest.writeString(song_album_artist != null ? song_album_artist : "");
        dest.writeInt(song_album_artist_ascii != null ? song_album_artist_ascii : 0);
        dest.writeInt(song_album_artist_file_name_ascii != null ? song_album_artist_file_name_ascii : 0);
        dest.writeLong(jp_album_artist_name_value != null ? jp_album_artist_name_value : 0);
    }

    public Song(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel wrote them. For a parcel produced by
        // writeToParcel, every field here ends up non-null, with the defaults standing in for the
        // sender's nulls. Fields not read here keep their initializers: isDlna false, dlnaAlbumUrl
        // "", and null gains.
        id = parcel.readLong();
        song_name = parcel.readString();
        song_name_ascii = parcel.readInt();
        song_file_name = parcel.readString();
        song_file_name_ascii = parcel.readInt();
        song_duration_time = parcel.readInt();
        song_file_size = parcel.readLong();
        song_file_path = parcel.readString();
        song_play_list = parcel.readString();
        song_mimetype = parcel.readString();
        song_production_year = parcel.readString();
        song_bit_rate = parcel.readInt();
        song_encoding_rate = parcel.readInt();
        song_sample_rate = parcel.readInt();
        song_track = parcel.readInt();
        song_disc = parcel.readInt();
        song_channel = parcel.readString();
        song_play_count = parcel.readInt();
        song_last_play_time = parcel.readInt();
        song_album_name = parcel.readString();
        song_album_name_ascii = parcel.readInt();
        song_style_name = parcel.readString();
        song_style_name_ascii = parcel.readInt();
        song_artist_name = parcel.readString();
        song_artist_name_ascii = parcel.readInt();
        // A byte of 0 means true, matching the inverted encoding in writeToParcel; any other byte
        // means false.
        song_is_emable_cover = parcel.readByte() == 0;
        is_cue = parcel.readByte() == 0;
        cue_startTime = parcel.readInt();
        cue_duration_time = parcel.readInt();
        cue_song_name = parcel.readString();
        cue_artist_name = parcel.readString();
        is_sacd = parcel.readByte() == 0;
        sacd_startTime = parcel.readInt();
        sacd_durationTime = parcel.readInt();
        sacd_songName = parcel.readString();
        sacd_artistName = parcel.readString();
        song_is_select = parcel.readByte() == 0;
        song_is_folder = parcel.readInt();
        song_artist_file_name_ascii = parcel.readInt();
        song_album_file_name_ascii = parcel.readInt();
        song_style_file_name_ascii = parcel.readInt();
        jp_song_name_value = parcel.readLong();
        jp_artist_name_value = parcel.readLong();
        jp_album_name_value = parcel.readLong();
        jp_style_name_value = parcel.readLong();
        song_album_artist = parcel.readString();
        song_album_artist_ascii = parcel.readInt();
        song_album_artist_file_name_ascii = parcel.readInt();
        jp_album_artist_name_value = parcel.readLong();
    }

    /**
     * Android finds this field by the name CREATOR to unmarshal Songs from a Parcel, so its name
     * and its public static modifiers must stay as they are.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            // Returns an array filled with nulls; the framework fills it by calling
            // createFromParcel for each element.
            return new Song[size];
        }
    };


    /**
     * Copies the fields one by one into a new Song. Every field is an immutable String or a boxed
     * value, so the copy shares no mutable state with the original. The id is left null, and so
     * are the file-name *_ascii fields, the jp_* values, song_album_artist_file_name_ascii and the
     * two gains. isDlna and dlnaAlbumUrl keep their defaults.
     */
    public Song dateClone() {
        Song song = new Song();
        song.song_name = this.song_name;
        song.song_name_ascii = this.song_name_ascii;
        song.song_file_name = this.song_file_name;
        song.song_file_name_ascii = this.song_file_name_ascii;
        song.song_duration_time = this.song_duration_time;
        song.song_file_size = this.song_file_size;
        song.song_file_path = this.song_file_path;
        song.song_play_list = this.song_play_list;
        song.song_mimetype = this.song_mimetype;
        song.song_production_year = this.song_production_year;
        song.song_bit_rate = this.song_bit_rate;
        song.song_encoding_rate = this.song_encoding_rate;
        song.song_sample_rate = this.song_sample_rate;
        song.song_track = this.song_track;
        song.song_disc = this.song_disc;
        song.song_channel = this.song_channel;
        song.song_play_count = this.song_play_count;
        song.song_last_play_time = this.song_last_play_time;
        song.song_album_name = this.song_album_name;
        song.song_album_name_ascii = this.song_album_name_ascii;
        song.song_style_name = this.song_style_name;
        song.song_style_name_ascii = this.song_style_name_ascii;
        song.song_artist_name = this.song_artist_name;
        song.song_artist_name_ascii = this.song_artist_name_ascii;
        song.song_is_emable_cover = this.song_is_emable_cover;
        song.is_cue = this.is_cue;
        song.cue_startTime = this.cue_startTime;
        song.cue_duration_time = this.cue_duration_time;
        song.cue_song_name = this.cue_song_name;
        song.cue_artist_name = this.cue_artist_name;
        song.is_sacd = this.is_sacd;
        song.sacd_startTime = this.sacd_startTime;
        song.sacd_durationTime = this.sacd_durationTime;
        song.sacd_songName = this.sacd_songName;
        song.sacd_artistName = this.sacd_artistName;
        song.song_is_select = this.song_is_select;
        song.song_is_folder = this.song_is_folder;
        // Only the first two album-artist fields are copied; the other two stay null on the copy.
        song.song_album_artist = this.song_album_artist;
        song.song_album_artist_ascii = this.song_album_artist_ascii;
        // The copy equals the original, because all four fields equals compares were copied.
        return song;
    }
}
