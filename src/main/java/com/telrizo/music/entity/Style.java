/*
 * Holds one genre's name and song count, with a selection flag and three sort keys that its
 * setters fill, and carries all six fields through a Parcel so the object can pass between Android
 * components. getName satisfies NamedItem, so the name sorts can group and order genres.
 */
package com.telrizo.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One genre of the library with its song count.
 */
public class Style implements NamedItem, Parcelable {
    private String name;
    private int count;
    // sort keys: position is the name key, id the file name key, dateAdded the Japanese collation key
    private int position;
    private int id;
    private long dateAdded;
    private boolean selected;

    public Style() {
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
        // The write order here must match the read order in Style(Parcel) field for field;
        // swapping the writes of two ints would exchange their values on the reading side without
        // any error.
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(position);
        dest.writeInt(id);
        dest.writeLong(dateAdded);
        // A boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected Style(Parcel in) {
        name = in.readString();
        count = in.readInt();
        position = in.readInt();
        id = in.readInt();
        dateAdded = in.readLong();
        selected = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects; newArray only sizes an array of
     * nulls for the platform to fill.
     */
    public static final Creator<Style> CREATOR = new Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel in) {
            return new Style(in);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
