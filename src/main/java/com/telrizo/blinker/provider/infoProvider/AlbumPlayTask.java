/*
 * Background job that turns one album name (names[0] only) into song ids and posts them to the
 * provider's play handler, using the arg1 and arg2 the caller supplied. If the name equals
 * provider.curName, the ids come from the songList already loaded on the provider, so they follow
 * the order that was last sent. Any other name is queried from the database instead.
 */
package com.telrizo.blinker.provider.infoProvider;

import android.os.Message;

class AlbumPlayTask implements Runnable {
    final String[] names;
    final int messageArg1;
    final int messageArg2;
    final AlbumInfoProvider provider;

    AlbumPlayTask(AlbumInfoProvider provider, String[] names,int messageArg1, int messageArg2) {
        this.provider=provider;
        this.names = names;
        this.messageArg1 = messageArg1;
        this.messageArg2 = messageArg2;
    }

    @Override
    public void run() {
        provider.threadRunning = true;

        Long[] ids = null;
        if (names[0].equals(provider.curName)) {
            ids=new Long[provider.songList.size()];
            for (int i=0;i<provider.songList.size();i++){
                ids[i]=provider.songList.get(i).getId();
            }
        } else {
            ids = provider.songDBManger.getSongIdsByAlbum(names[0], 153);
        }
        // An empty id array posts nothing, and threadRunning is still cleared afterwards.
        if (ids.length != 0) {
            Message message = provider.playHandler.obtainMessage();
            message.obj = ids;
            message.arg1=messageArg1;
            message.arg2 = messageArg2;
            provider.playHandler.sendMessage(message);
        }

        provider.threadRunning = false;
    }
}
