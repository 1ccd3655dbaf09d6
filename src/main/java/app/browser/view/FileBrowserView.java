/*
 * BrowserView over TabFileItem entries. It adds folder navigation callbacks such as path changes
 * and back finishing, hide and M3U messages, and play from an item list.
 */
package app.browser.view;

import com.telrizo.music.entity.TabFileItem;

import java.util.List;

public interface FileBrowserView extends BrowserView<TabFileItem> {
    void onDeleteFileSuccess(List<TabFileItem> checkList);

    void showMultiHideBtn(boolean bool);

    void onPathChange(String locate);

    void onBackFinish();

    void showAddM3uMsg(String msg);

    void onQuickSearch(int index);

    void onPlay(List<TabFileItem> playList, int locate);
}
