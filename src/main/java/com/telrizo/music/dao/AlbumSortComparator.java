/*
 * Sorts Album objects in memory by an int code fixed at construction: 0 and 1 by position, 2 and 3
 * by id, 6 and 7 by count, each ascending then descending, 9 by date added ascending, and any
 * other code, 4, 5 and 8 included, by position ascending.
 */
package com.telrizo.music.dao;

import com.telrizo.music.entity.Album;

import java.util.Comparator;

class AlbumSortComparator implements Comparator<Album> {
    final int orderCode;
    final SongQuery owner;

    AlbumSortComparator(SongQuery owner, int i) {
        this.owner = owner;
        this.orderCode = i;
    }

    @Override
    public int compare(Album album, Album album2) {
        int i = this.orderCode;
        if (i == 0) {
            return album.getPosition() - album2.getPosition();
        }
        if (i == 1) {
            return album2.getPosition() - album.getPosition();
        }
        if (i == 2) {
            return album.getId() - album2.getId();
        }
        if (i == 3) {
            return album2.getId() - album.getId();
        }
        if (i == 6) {
            return album.getCount() - album2.getCount();
        }
        if (i == 7) {
            return album2.getCount() - album.getCount();
        }
        if (i != 9) {
            return album.getPosition() - album2.getPosition();
        }
        // Dates are compared rather than subtracted: 500 against 300 returns 1, so the earlier
        // album sorts first and equal dates give 0.
        if (album.getDateAdded() > album2.getDateAdded()) {
            return 1;
        }
        return album.getDateAdded() < album2.getDateAdded() ? -1 : 0;
    }
}
