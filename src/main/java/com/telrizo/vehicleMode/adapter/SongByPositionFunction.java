/*
 * Maps a pager position to its Song by delegating to the adapter's loadSongByPosition, for use in
 * the adapter's background load stream.
 */
package com.telrizo.vehicleMode.adapter;

import com.telrizo.music.db.bean.Song;

import io.reactivex.functions.Function;

class SongByPositionFunction implements Function<Integer, Song> {
    final VehiclePagerAdapter pagerAdapter;

    SongByPositionFunction(VehiclePagerAdapter adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public Song apply(Integer pos) {
        return pagerAdapter.loadSongByPosition(pos);
    }
}
