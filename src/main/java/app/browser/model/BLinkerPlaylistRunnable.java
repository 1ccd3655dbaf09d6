/*
 * Asks the BLinker requester singleton for the songs of one playlist, looked up by playlist name,
 * and passes a BLinkerQueryCallback that holds this runnable, so the results reach the presenter
 * through it.
 */
package app.browser.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.PlayList;

class BLinkerPlaylistRunnable implements Runnable {

    /**
     * 要查询歌曲的歌单
     */
    final PlayList playList;

    /**
     * 代理对象
     */
    final PlayListBrowserModel presenter;

    BLinkerPlaylistRunnable(PlayListBrowserModel presenter, PlayList playList) {
        this.presenter = presenter;
        this.playList = playList;
    }

    @Override
    public void run() {
        BLinkerControlImpl.getInstant().getbLinkerRequester().
                getPlayListSongByListName(playList.getPlaylist_name(), new BLinkerQueryCallback(this));
    }
}
