/*
 * PlayList keys with ExtraListSong items, plus a playing-queue update callback.
 */
package app.browser.presenter;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

public interface PlayListView extends BrowserPresenterView<PlayList, ExtraListSong> {
    void onUpdatePlayingQueue(Long[] glassSongIDs);
}
