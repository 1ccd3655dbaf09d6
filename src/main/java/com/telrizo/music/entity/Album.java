package com.telrizo.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the library with its song count. An album listed under an artist or a genre keeps
 * that artist in coverPath and that genre in sortKey; the cover cache keys join them to the name.
 */
public class Album implements NamedItem, Parcelable {
    private String name;
    private int count;
    // sort keys: position is the name key, id the file name key, dateAdded the Japanese collation key
    private int position;
    private int id;
    private long dateAdded;
    private String coverPath;
    private String sortKey;
    private boolean selected;

    public Album() {
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(position);
        dest.writeInt(id);
        dest.writeLong(dateAdded);
        dest.writeString(coverPath);
        dest.writeString(sortKey);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected Album(Parcel in) {
        name = in.readString();
        count = in.readInt();
        position = in.readInt();
        id = in.readInt();
        dateAdded = in.readLong();
        coverPath = in.readString();
        sortKey = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
