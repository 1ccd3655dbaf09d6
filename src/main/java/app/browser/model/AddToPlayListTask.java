/*
 * Runnable that sends the model's selected items, converted with toSongList, to
 * listener.onAddToPlayList. It clears the selection and leaves the select mode, and it resets
 * model.refreshing on both paths.
 */
package app.browser.model;

import java.util.List;

class AddToPlayListTask implements Runnable {
    final BaseBrowserModel model;

    AddToPlayListTask(BaseBrowserModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        List allItems = model.getAllItems();

        if(allItems==null||allItems.isEmpty()){
            model.listener.onFail("没有选中的选项!");
            model.refreshing = false;
            // With nothing selected, the selection is cleared and the select mode left only when
            // the model supports load more.
            if(model.supportsLoadMore()){
                model.setAllChecked(false);
                model.listener.onShowType(false);
            }
            return;
        }


        model.setAllChecked(false);
        model.listener.onShowType(false);
        model.listener.onAddToPlayList(model.toSongList(allItems));

        model.refreshing = false;
    }
}
