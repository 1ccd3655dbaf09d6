/*
 * Gson type token that captures List<BLinkerSong> for deserializing, and keeps the StyleQuery it
 * was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerSong;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StyleSongTypeToken extends TypeToken<List<BLinkerSong>> {

    StyleSongTypeToken(StyleQuery param) {
        query = param;
    }

    final StyleQuery query;

}
