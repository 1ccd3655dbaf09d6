/*
 * Builds the song id list for style playback on a worker thread and posts it to the provider's
 * playHandler with mode 10. With no style name it loads the provider's style list if needed and
 * joins every style's songs in that list's order. With a name it asks the database for that
 * style's ids. threadRunning is true while run executes, and a message is sent only when ids is
 * not null.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Message;

import app.util.SortSettings;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Style;

import java.util.ArrayList;
import java.util.List;

class StylePlayTask implements Runnable {
    StylePlayTask(StyleInfoProvider provider, String styleName) {
        this.provider = provider;
        this.styleName = styleName;
    }

    final StyleInfoProvider provider;
    final String styleName;

    public void run() {
        provider.threadRunning = true;
        Long[] ids;
        if (styleName == null || styleName.length() == 0) {//从所有歌开始顺序播放
            // When the app language is Japanese, sort id 9 replaces the stored style sort. The
            // loaded list stays on the provider, so later calls keep the order loaded first.
            if (provider.styleList == null) {
                int sortId = SortSettings.getStyleSort(FiiOApplication.getAppContext());
                if (LanguageUtils.isJapanese(FiiOApplication.getAppContext())) {
                    sortId = 9;
                }
                provider.styleList = provider.songDBManger.getStyles(sortId);
            }
            List<Song> songList = new ArrayList<>();
            for (Style style : provider.styleList) {
                List<Song> songs = provider.songDBManger.getSongsByStyle(style.getName());
                // Styles with a null or empty song list add nothing. A song in more than one style
                // is added once for each style.
                if (songs != null && !songs.isEmpty()) {
                    songList.addAll(songs);
                }
            }
            if (!songList.isEmpty()) {
                ids = new Long[songList.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = songList.get(i).getId();
                }
            } else {
                ids = null;
            }
        } else {//按所指定风格进行播放
            ids = provider.songDBManger.queryStyleSongIds(styleName, 99);
        }
        // If no style yields songs, ids is null and nothing is sent. Otherwise playback starts at
        // index 0 in mode 10, which BLinkerPlayCallback accepts.
        if (ids != null) {
            Message msg = provider.playHandler.obtainMessage();
            msg.obj = ids;
            msg.arg1 = 0;
            msg.arg2 = 10;
            provider.playHandler.sendMessage(msg);
        }
        provider.threadRunning = false;
    }
}
