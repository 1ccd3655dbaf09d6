/*
 * Runnable that switches the browser into delete mode: it stores the selection, switches view and
 * adapter to the false show type, reloads through the presenter, then closes loading and opens the
 * delete dialog.
 */
package com.telrizo.browsermodule.ui;

import app.browser.presenter.BrowserPresenter;

import java.util.List;

class ShowDeleteModeTask implements Runnable{
    private final BaseBrowserActivity activity;
    private final List list;

    ShowDeleteModeTask(BaseBrowserActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // The selection is stored before the presenter check, so it is kept even when
        // checkPresenter returns false and nothing else runs.
        activity.checkList = this.list;
        if (activity.checkPresenter()){
            try {
                activity.checkAdapter();
                activity.changeShowModel(false);
                activity.mAdapter.setShowType(false);
                if (activity.mPresenter != null){
                    ((BrowserPresenter) activity.mPresenter).loadWithFlag(false,activity.mHandler);
                }
                activity.closeLoading();
                activity.createDeleteDialog();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
