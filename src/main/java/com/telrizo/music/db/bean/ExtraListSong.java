package com.telrizo.music.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ExtraListSong implements Parcelable {
    @Id(autoincrement = true)
    private Long id;

    private Long songId;
    private String songPath;
    private String songName;
    private String artistName;
    private Boolean isCue;
    private Integer track;
    private Boolean isLove;
    private String playlist;
    private Integer song_name_ascii;
    private Integer song_file_name_ascii;
    private Long song_add_time;
    private Boolean song_is_select;
    private String song_file_name;

    private Boolean isSacd;

    private Long jp_name_value;
    private Integer sequence_num;
    private String albumName;

    public ExtraListSong() {
    }

    @Generated(hash = 2097517296)
    public ExtraListSong(Long id) {
        this.id = id;
    }

    public ExtraListSong(Long id, Long songId, String songPath, String songName, String artistName, Boolean isCue, Integer track, Boolean isLove, String playlist, Integer song_name_ascii, Integer song_file_name_ascii, Long song_add_time,
                         Boolean song_is_select, String song_file_name, Boolean isSacd, Long jp_name_value, Integer sequence_num) {
        this.id = id;
        this.songId = songId;
        this.songPath = songPath;
        this.songName = songName;
        this.artistName = artistName;
        this.isCue = isCue;
        this.track = track;
        this.isLove = isLove;
        this.playlist = playlist;
        this.song_name_ascii = song_name_ascii;
        this.song_file_name_ascii = song_file_name_ascii;
        this.song_add_time = song_add_time;
        this.song_is_select = song_is_select;
        this.song_file_name = song_file_name;
        this.isSacd = isSacd;
        this.jp_name_value = jp_name_value;
        this.sequence_num = sequence_num;
    }

    public String getSong_file_name() {
        return this.song_file_name;
    }

    public void setSong_file_name(String song_file_name) {
        this.song_file_name = song_file_name;
    }

    public Boolean getSong_is_select() {
        return this.song_is_select;
    }

    public void setSong_is_select(Boolean song_is_select) {
        this.song_is_select = song_is_select;
    }

    public Long getSong_add_time() {
        return this.song_add_time;
    }

    public void setSong_add_time(Long song_add_time) {
        this.song_add_time = song_add_time;
    }

    public Integer getSong_file_name_ascii() {
        return this.song_file_name_ascii;
    }

    public void setSong_file_name_ascii(Integer song_file_name_ascii) {
        this.song_file_name_ascii = song_file_name_ascii;
    }

    public Integer getSong_name_ascii() {
        return this.song_name_ascii;
    }

    public void setSong_name_ascii(Integer song_name_ascii) {
        this.song_name_ascii = song_name_ascii;
    }

    public String getPlaylist() {
        return this.playlist;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public Boolean getIsLove() {
        return this.isLove;
    }

    public void setIsLove(Boolean isLove) {
        this.isLove = isLove;
    }

    public Integer getTrack() {
        return this.track;
    }

    public void setTrack(Integer track) {
        this.track = track;
    }

    public Boolean getIsCue() {
        return this.isCue;
    }

    public void setIsCue(Boolean isCue) {
        this.isCue = isCue;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongPath() {
        return this.songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public Long getSongId() {
        return this.songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsSacd() {
        return this.isSacd;
    }

    public void setIsSacd(Boolean isSacd) {
        this.isSacd = isSacd;
    }

    public Long getJp_name_value() {
        return this.jp_name_value;
    }

    public void setJp_name_value(Long jp_name_value) {
        this.jp_name_value = jp_name_value;
    }

    public Integer getSequence_num() {
        return this.sequence_num;
    }

    public void setSequence_num(Integer sequence_num) {
        this.sequence_num = sequence_num;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ExtraListSong.class != obj.getClass())
            return false;
        ExtraListSong other = (ExtraListSong) obj;
        if (songName == null) {
            if (other.songName != null)
                return false;
        } else if (!songName.equals(other.songName))
            return false;
        if (track == null) {
            if (other.track != null)
                return false;
        } else if (!track.equals(other.track))
            return false;
        if (songPath == null) {
            if (other.songPath != null)
                return false;
        } else if (!songPath.equals(other.songPath))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (songName == null ? 0 : songName.hashCode());
        result = 31 * result + (track == null ? 0 : track.hashCode());
        result = 31 * result + (songPath == null ? 0 : songPath.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ExtraListSong{" +
                "id=" + id +
                ", songId=" + songId +
                ", songPath='" + songPath + '\'' +
                ", songName='" + songName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", isCue=" + isCue +
                ", track=" + track +
                ", isLove=" + isLove +
                ", playlist='" + playlist + '\'' +
                ", song_name_ascii=" + song_name_ascii +
                ", song_file_name_ascii=" + song_file_name_ascii +
                ", song_add_time=" + song_add_time +
                ", song_is_select=" + song_is_select +
                ", song_file_name='" + song_file_name + '\'' +
                ", isSacd=" + isSacd +
                ", jp_name_value=" + jp_name_value +
                ", sequence_num=" + sequence_num +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (songId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(songId);
        }
        dest.writeString(this.songPath);
        dest.writeString(this.songName);
        dest.writeString(this.artistName);
        dest.writeByte((byte) (this.isCue == null ? 0 : this.isCue ? 1 : 2));
        if (track == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(track);
        }
        dest.writeByte((byte) (this.isLove == null ? 0 : this.isLove ? 1 : 2));
        dest.writeString(this.playlist);

        if (song_name_ascii == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(song_name_ascii);
        }

        if (song_file_name_ascii == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(song_file_name_ascii);
        }
        if (song_add_time == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(song_add_time);
        }
        dest.writeByte((byte) (this.song_is_select == null ? 0 : this.song_is_select ? 1 : 2));
        dest.writeByte((byte) (this.isSacd == null ? 0 : this.isSacd ? 1 : 2));
        dest.writeString(this.song_file_name);
        if (jp_name_value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(jp_name_value);
        }
        if (sequence_num == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sequence_num);
        }
        dest.writeString(this.albumName);
    }

    protected ExtraListSong(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            songId = null;
        } else {
            songId = in.readLong();
        }
        this.songPath = in.readString();
        this.songName = in.readString();
        this.artistName = in.readString();
        byte tmpIsCue = in.readByte();
        isCue = tmpIsCue == 0 ? null : tmpIsCue == 1;
        if (in.readByte() == 0) {
            track = null;
        } else {
            track = in.readInt();
        }
        byte tmpIsLove = in.readByte();
        isLove = tmpIsLove == 0 ? null : tmpIsLove == 1;
        this.playlist = in.readString();
        if (in.readByte() == 0) {
            song_name_ascii = null;
        } else {
            song_name_ascii = in.readInt();
        }

        if (in.readByte() == 0) {
            song_file_name_ascii = null;
        } else {
            song_file_name_ascii = in.readInt();
        }

        if (in.readByte() == 0) {
            song_add_time = null;
        } else {
            song_add_time = in.readLong();
        }
        byte tmpIsSelect = in.readByte();
        song_is_select = tmpIsSelect == 0 ? null : tmpIsSelect == 1;
        byte tmpIsSacd = in.readByte();
        isSacd = tmpIsSacd == 0 ? null : tmpIsSacd == 1;
        this.song_file_name = in.readString();
        if (in.readByte() == 0) {
            jp_name_value = null;
        } else {
            jp_name_value = in.readLong();
        }
        if (in.readByte() == 0) {
            sequence_num = null;
        } else {
            sequence_num = in.readInt();
        }
        this.albumName = in.readString();
    }

    public static final Creator<ExtraListSong> CREATOR = new Creator<ExtraListSong>() {
        @Override
        public ExtraListSong createFromParcel(Parcel in) {
            return new ExtraListSong(in);
        }

        @Override
        public ExtraListSong[] newArray(int size) {
                return new ExtraListSong[size];
            }
    };
    }
