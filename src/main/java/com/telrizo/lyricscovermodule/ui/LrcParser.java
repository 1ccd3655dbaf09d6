/*
 * Serves as an RxJava mapping step that turns raw lyric text into a list of `LrcRow` entries. A
 * new `DefaultLrcBuilder` is created for every input string.
 */
package com.telrizo.lyricscovermodule.ui;

import com.telrizo.lyricscovermodule.helper.DefaultLrcBuilder;
import com.telrizo.lyricscovermodule.helper.LrcRow;

import java.util.List;

import io.reactivex.functions.Function;

class LrcParser implements Function<String,List<LrcRow>> {
    final BrowserLyricFm fm;

    LrcParser(BrowserLyricFm fm) {
        this.fm = fm;
    }

    @Override
    public List<LrcRow> apply(String content) {
        return new DefaultLrcBuilder().getLrcRows(content);
    }
}
