/*
 * Gson TypeToken subclass capturing List<BLinkerArtist> as a runtime Type, keeping the ArtistQuery
 * passed at construction.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerArtist;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ArtistListToken extends TypeToken<List<BLinkerArtist>> {
    final ArtistQuery query;

    ArtistListToken(ArtistQuery query) {
        this.query = query;
    }
}
