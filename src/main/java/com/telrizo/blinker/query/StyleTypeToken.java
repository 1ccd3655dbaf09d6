/*
 * Gson type token that captures List<BLinkerStyle> for deserializing, and keeps the StyleQuery it
 * was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerStyle;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StyleTypeToken extends TypeToken<List<BLinkerStyle>> {

    StyleTypeToken(StyleQuery param) {
        query = param;
    }

    final StyleQuery query;

}
