/*
 * Runnable that passes the model's selected items to listener.onCheckListSuccess, or calls
 * onCheckListFail when there are none, and resets model.deleting on both paths.
 */
package app.browser.model;

import java.util.List;

class CheckListTask implements Runnable {
    final BaseBrowserModel model;

    CheckListTask(BaseBrowserModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        List allItems = model.getAllItems();
        if(allItems==null||allItems.isEmpty()){
            model.listener.onCheckListFail();
            model.deleting = false;
            return;
        }
        model.listener.onCheckListSuccess(allItems);
        model.deleting = false;
    }
}
