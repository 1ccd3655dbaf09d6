/*
 * Runnable that turns the model's selected items into existing files with toFiles, clears the
 * selection, leaves select mode and hands the files to onWifiTransfer. With no selection it only
 * resets loadingMore.
 */
package app.browser.model;

import java.util.List;

class WifiTransferTask implements Runnable {
    final BaseBrowserModel model;

    WifiTransferTask(BaseBrowserModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        List allItems = model.getAllItems();
        if(allItems==null||allItems.isEmpty()){
            model.loadingMore=false;
            return;
        }

        List files = model.toFiles(allItems);

        model.setAllChecked(false);
        model.listener.onShowType(false);
        model.listener.onWifiTransfer(files);
        model.loadingMore=false;
    }
}
