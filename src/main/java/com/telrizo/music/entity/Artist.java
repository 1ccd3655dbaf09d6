/*
 * Holds one artist's name, song count, sort values and selection flag, and passes these between
 * Android components as a Parcelable. writeToParcel writes six fields, and the Parcel constructor
 * reads them back in the same order, which CREATOR calls into. Reordering, adding or removing a
 * field on one side only would shift every value read after it.
 */
package com.telrizo.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One artist of the library with its song count.
 */
public class Artist implements NamedItem, Parcelable {
    private String name;
    private int count;
    // sort keys: position is the name key, id the file name key, dateAdded the Japanese collation key
    private int position;
    private int id;
    private long dateAdded;
    private boolean selected;

    public Artist() {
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
        // The write order is name, count, position, id, dateAdded, selected, and the Parcel
        // constructor must read in exactly this order.
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(position);
        dest.writeInt(id);
        dest.writeLong(dateAdded);
        // Parcel has no plain boolean write here, so the flag is sent as byte 1 or 0.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected Artist(Parcel in) {
        name = in.readString();
        count = in.readInt();
        position = in.readInt();
        id = in.readInt();
        dateAdded = in.readLong();
        // Any non-zero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild Artist objects and arrays from a Parcel. createFromParcel
     * delegates to the protected constructor above.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
