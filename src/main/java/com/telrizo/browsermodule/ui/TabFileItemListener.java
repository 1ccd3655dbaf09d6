/*
 * Handles the per-row action and checkbox callbacks in the file-tab browser. The action on a
 * folder row asks TabFileBrowserPresenter to delete that folder item through mHandler. The action
 * on a file row opens the pop dialog, unless a BLinker request is active, in which case it only
 * shows an unsupported-function toast. Checkbox changes flag the row position in the presenter.
 */
package com.telrizo.browsermodule.ui;

import app.list.presenter.TabFileBrowserPresenter;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.controlmoduel.storage.ToastHelper;

class TabFileItemListener implements ItemCallback<TabFileItem> {
    final TabFileItemBrowserActivity activity;

    TabFileItemListener(TabFileItemBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(TabFileItem localItem) {
        // Folders never reach the pop dialog; their row action goes straight to deleteItem.
        if(localItem.isDir()){
            if (activity.checkPresenter()) {
                try {
                    ((TabFileBrowserPresenter)activity.mPresenter).deleteItem(localItem,activity.mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            // While a BLinker request is active, file actions stop at the toast, and no dialog
            // opens.
            if (BLinkerControlImpl.getInstant().isRequesting()){
                ToastHelper.getInstance().showToast(activity.getString(R.string.blinker_unsupported_function));
                return;
            }
            activity.createPopDialog(localItem);
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, TabFileItem item, int position) {
        // Exceptions from the presenter are printed and ignored, so a failed flag change leaves
        // the screen running.
        if (activity.checkPresenter()) {
            try {
                ((TabFileBrowserPresenter)activity.mPresenter).loadFlagAt(isChecked, position, activity.mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
