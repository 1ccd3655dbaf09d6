/*
 * Gson type token that captures List<BLinkerFolderItem> for deserializing, and keeps the
 * FolderQuery it was built with.
 */
package com.telrizo.blinker.query;

import com.telrizo.blinker.enity.BLinkerFolderItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FolderTypeToken extends TypeToken<List<BLinkerFolderItem>> {

    FolderTypeToken(FolderQuery param) {
        query = param;
    }

    final FolderQuery query;

}
