/*
 * Gson TypeToken subclass capturing List<BLinkerSong> as a runtime Type, keeping the ArtistQuery
 * it was constructed with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerSong;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ArtistSongListToken extends TypeToken<List<BLinkerSong>> {
    final ArtistQuery query;

    ArtistSongListToken(ArtistQuery query) {
        this.query = query;
    }
}
