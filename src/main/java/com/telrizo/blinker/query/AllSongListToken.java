/*
 * Gson TypeToken subclass capturing List<BLinkerSong> as a runtime Type, keeping the AllSongQuery
 * passed at construction.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerSong;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AllSongListToken extends TypeToken<List<BLinkerSong>> {
    final AllSongQuery query;

    AllSongListToken(AllSongQuery query) {
        this.query = query;
    }
}
