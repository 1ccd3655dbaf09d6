/*
 * BrowserView over ExtraListSong items, adding one call that receives queue ids.
 */
package app.browser.view;

import com.telrizo.music.db.bean.ExtraListSong;

public interface ExtraListView extends BrowserView<ExtraListSong> {
    void onUpdatePlayingQueue(Long[] ids);
}
