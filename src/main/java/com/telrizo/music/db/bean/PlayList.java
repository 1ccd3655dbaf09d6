package com.telrizo.music.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PlayList implements Parcelable {
    @Id(autoincrement = true)
    private Long id;
    private String playlist_name;
    private Integer playlist_name_asscll;
    private Boolean playList_is_selected;

    public PlayList() {
    }

    @Generated(hash = 923812752)
    public PlayList(Long id) {
        this.id = id;
    }

    public PlayList(Long id, String playlist_name, Integer playlist_name_asscll, Boolean playList_is_selected) {
        this.id = id;
        this.playlist_name = playlist_name;
        this.playlist_name_asscll = playlist_name_asscll;
        this.playList_is_selected = playList_is_selected;
    }

    public String getPlaylist_name() {
        return this.playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public Integer getPlaylist_name_asscll() {
        return this.playlist_name_asscll;
    }

    public void setPlaylist_name_asscll(Integer playlist_name_asscll) {
        this.playlist_name_asscll = playlist_name_asscll;
    }

    public Boolean getPlayList_is_selected() {
        return this.playList_is_selected;
    }

    public void setPlayList_is_selected(Boolean playList_is_selected) {
        this.playList_is_selected = playList_is_selected;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (PlayList.class != obj.getClass())
            return false;
        PlayList other = (PlayList) obj;
        if (playlist_name == null) {
            if (other.playlist_name != null)
                return false;
        } else if (!playlist_name.equals(other.playlist_name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return playlist_name == null ? 0 : playlist_name.hashCode();
    }

    @Override
    public String toString() {
        return "PlayList{" +
                "id=" + id +
                ", playlist_name='" + playlist_name + '\'' +
                ", playlist_name_asscll=" + playlist_name_asscll +
                ", playList_is_selected=" + playList_is_selected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.playlist_name);
        dest.writeValue(this.playlist_name_asscll);
        // the selection flag is stored as a nullable Boolean value
        dest.writeValue(this.playList_is_selected);
    }

    public PlayList(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.playlist_name = in.readString();
        this.playlist_name_asscll = (Integer) in.readValue(Integer.class.getClassLoader());
        this.playList_is_selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlayList> CREATOR = new Parcelable.Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel source) {
            return new PlayList(source);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };
}
