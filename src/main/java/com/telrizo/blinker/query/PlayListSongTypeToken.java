/*
 * Gson type token that captures List<BLinkerExtraListSong> for deserializing, and keeps the
 * PlayListSongQuery it was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerExtraListSong;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayListSongTypeToken extends TypeToken<List<BLinkerExtraListSong>> {

    PlayListSongTypeToken(PlayListSongQuery param) {
        query = param;
    }

    final PlayListSongQuery query;

}
