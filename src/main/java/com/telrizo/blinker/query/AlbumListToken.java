/*
 * Gson TypeToken subclass capturing List<BLinkerAlbum> as a runtime Type, keeping the AlbumQuery
 * passed at construction.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerAlbum;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AlbumListToken extends TypeToken<List<BLinkerAlbum>> {
    final AlbumQuery query;

    AlbumListToken(AlbumQuery query) {
        this.query = query;
    }
}
