/*
 * Runnable that removes one item from the adapter and then deletes it through the activity.
 */
package com.telrizo.browsermodule.ui;

class DeleteItemTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final Object item;

    DeleteItemTask(BaseBrowserActivity activity, Object item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            // checkAdapter runs first so mAdapter is ready. The item leaves the list before
            // doDeleteItem runs, and any exception is printed rather than thrown.
            activity.checkAdapter();
            activity.mAdapter.notifyItemRemove(item);
            activity.doDeleteItem(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
