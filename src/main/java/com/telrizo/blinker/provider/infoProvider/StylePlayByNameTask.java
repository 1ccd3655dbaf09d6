/*
 * Worker-thread task that turns a style name into song ids and posts them to the play handler,
 * with the caller's curList as the start index and playType as the mode. Only songNames[0] is
 * read. If it equals the provider's curName, the ids come from the songList already loaded, in its
 * order, and no database query is made. threadRunning is true while run executes.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Message;

import com.telrizo.music.db.bean.Song;

class StylePlayByNameTask implements Runnable {
    StylePlayByNameTask(StyleInfoProvider provider, String[] songNames, int curList, int playType) {
        this.provider = provider;
        this.songNames = songNames;
        this.arg1 = curList;
        this.arg2 = playType;
    }

    final StyleInfoProvider provider;
    final String[] songNames;
    final int arg1;
    final int arg2;

    public void run() {
        provider.threadRunning = true;
        Long[] ids;
        if (songNames[0].equals(provider.curName)) {
            ids = new Long[provider.songList.size()];
            for (int i = 0; i < provider.songList.size(); i++) {
                ids[i] = ((Song) provider.songList.get(i)).getId();
            }
        } else {
            ids = provider.songDBManger.queryStyleSongIds(songNames[0], 99);
        }
        // An empty array sends no message, so playback does not start.
        if (ids.length != 0) {
            Message msg = provider.playHandler.obtainMessage();
            msg.obj = ids;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            provider.playHandler.sendMessage(msg);
        }
        provider.threadRunning = false;
    }
}
