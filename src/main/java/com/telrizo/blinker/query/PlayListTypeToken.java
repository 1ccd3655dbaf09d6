/*
 * Gson type token that captures List<BLinkerPlayList> for deserializing, and keeps the
 * PlayListQuery it was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerPlayList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayListTypeToken extends TypeToken<List<BLinkerPlayList>> {

    PlayListTypeToken(PlayListQuery param) {
        query = param;
    }

    final PlayListQuery query;
}
