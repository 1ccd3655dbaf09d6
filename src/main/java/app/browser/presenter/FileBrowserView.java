/*
 * Binds the browser callbacks to String keys and TabFileItem items, and adds path-change,
 * quick-search, file-deletion, back-navigation and M3U-message callbacks.
 */
package app.browser.presenter;

import com.telrizo.music.entity.TabFileItem;

import java.util.List;

public interface FileBrowserView extends BrowserPresenterView<String, TabFileItem> {
    void onPathChange(String parentPath);

    void onQuickSearch(int type);

    void onDeleteFileSuccess(List<TabFileItem> orders);

    void showMultiHideBtn(boolean isShow);

    void onBackFinish();

    void showAddM3uMsg(String format);

    void onPlay(List< TabFileItem> datas, int i);
}
