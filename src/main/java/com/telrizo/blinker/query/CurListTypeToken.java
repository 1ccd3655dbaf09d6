/*
 * Gson type token that captures List<BLinkerCurListItem> for deserializing, and keeps the
 * CurListQuery it was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerCurListItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CurListTypeToken extends TypeToken<List<BLinkerCurListItem>> {

    CurListTypeToken(CurListQuery param) {
        query = param;
    }

    final CurListQuery query;
}
