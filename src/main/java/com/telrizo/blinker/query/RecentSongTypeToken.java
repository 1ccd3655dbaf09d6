/*
 * Gson type token that captures List<BLinkerSong> for deserializing, and keeps the RecentSongQuery
 * it was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerSong;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecentSongTypeToken extends TypeToken<List<BLinkerSong>> {

    RecentSongTypeToken(RecentSongQuery param) {
        query = param;
    }

    final RecentSongQuery query;

}
