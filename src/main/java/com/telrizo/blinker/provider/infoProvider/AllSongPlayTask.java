/*
 * Background job that loads every song id in the saved song sort order, and posts the ids as a
 * Long[] to the provider's play handler with the caller's arg1 and arg2. A Japanese app language
 * forces sort type 9. The provider's threadRunning flag is set for the duration of the query and
 * cleared at the end.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Message;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import app.util.SortSettings;

class AllSongPlayTask implements Runnable {
    final int messageArg1;
    final int messageArg2;
    final AllSongInfoProvider provider;

    AllSongPlayTask(AllSongInfoProvider provider,int messageArg1, int messageArg2) {
        this.provider=provider;
        this.messageArg1 = messageArg1;
        this.messageArg2 = messageArg2;
    }

    @Override
    public void run() {
        provider.threadRunning = true;
        int sort_type= SortSettings.getSongSort(FiiOApplication.getAppContext());
        if(LanguageUtils.isJapanese(FiiOApplication.getAppContext())){
            sort_type = 9;
        }
        Long[] ids = provider.songDBManger.getSongIds(sort_type);
        // An empty library posts no message.
        if (ids.length != 0) {
            Message message = provider.playHandler.obtainMessage();
            message.obj = ids;
            message.arg1=messageArg1;
            message.arg2= messageArg2;
            provider.playHandler.sendMessage(message);
        }
        provider.threadRunning = false;
    }
}
