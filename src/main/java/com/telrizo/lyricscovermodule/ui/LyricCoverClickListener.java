/*
 * Handles every clickable control on the lyric/cover screen and its search dialog, switching on
 * the view id. Dialog controls act only while `activity.commonDialog` is set. Clearing that field
 * changes what the confirm button does next. Tab-dependent actions use `activity.tabPosition`,
 * which is read as tab 0 when it is -1.
 */
package com.telrizo.lyricscovermodule.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telrizo.music.R;

class LyricCoverClickListener implements View.OnClickListener {
    final LyricCoverActivity activity;

    LyricCoverClickListener(LyricCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ibt_search:
                // Opens the search dialog for the current tab. A `tabPosition` of -1 is passed as
                // 0.
                activity.createDialog(activity.tabPosition == -1 ? 0 : activity.tabPosition);
                break;
            case R.id.ibt_back:
                // Reports result code 4099 to the caller before finishing the activity.
                activity.setResult(4099);
                activity.finish();
                break;
            case R.id.btn_confirm:
                // The confirm id has two roles. While a dialog is open, it submits the search.
                // With no dialog, it starts the download path for the current tab.
                if (activity.commonDialog != null) {
                    EditText etContent = (EditText) activity.commonDialog.findView(R.id.tv_content);
                    String content = etContent.getText().toString();
                    // Empty text keeps the dialog open. A search goes to the current tab's
                    // observer with the `searchType` set by `ll_0` or `ll_1`. Nulling
                    // `commonDialog` afterwards means the next confirm press takes the download
                    // branch.
                    if (content != null && !content.isEmpty()) {
                        int i = activity.tabPosition == -1 ? 0 : activity.tabPosition;
                        activity.mObservable.onSearch(activity.searchType, content);
                        activity.commonDialog.dismiss();
                        activity.commonDialog = null;
                    }
                } else {
                    // Requesting storage permission needs two things: the network flag kept by
                    // `NetWorkEnableObserver` and a non-null online path from the current tab's
                    // fragment. If `LyricFm` has no pages, its path is null, so nothing happens.
                    if (activity.isNetWorkEnable) {
                        boolean result = activity.fragments.get(
                                activity.tabPosition).getOnLinePath() != null;
                        if (result) {
                            activity.verifyStoragePermissions(activity);
                        }
                    }
                }
                break;
            // Selects the album option. The album box is checked and its label is white, the
            // artist box is cleared and its label is grey, and `searchType` becomes 10.
            case R.id.ll_1:
                if (activity.commonDialog != null) {
                    CheckBox checkBox0 = (CheckBox) activity.commonDialog.findView(R.id.cb_album);
                    checkBox0.setChecked(true);
                    CheckBox checkBox1 = (CheckBox) activity.commonDialog.findView(R.id.cb_artist);
                    checkBox1.setChecked(false);
                    TextView tv0 = ((TextView) activity.commonDialog.findView(R.id.tv_artist));
                    tv0.setTextColor(Color.parseColor("#ADADAD"));
                    TextView tv1 = ((TextView) activity.commonDialog.findView(R.id.tv_album));
                    tv1.setTextColor(Color.parseColor("#FFFFFF"));
                    activity.searchType = 10;
                }
                break;
            // Cancel dismisses the open dialog and forgets it. It does nothing when no dialog is
            // shown.
            case R.id.btn_cancel:
                if (activity.commonDialog != null) {
                    activity.commonDialog.dismiss();
                    activity.commonDialog = null;
                }
                break;
            // Selects the artist option, the mirror of `ll_1`. The artist box is checked and its
            // label is white, the album label is grey, and `searchType` becomes 100.
            case R.id.ll_0:
                if (activity.commonDialog != null) {
                    CheckBox checkBox0 = (CheckBox) activity.commonDialog.findView(R.id.cb_album);
                    checkBox0.setChecked(false);
                    CheckBox checkBox1 = (CheckBox) activity.commonDialog.findView(R.id.cb_artist);
                    checkBox1.setChecked(true);
                    TextView tv0 = ((TextView) activity.commonDialog.findView(R.id.tv_artist));
                    tv0.setTextColor(Color.parseColor("#FFFFFF"));
                    TextView tv1 = ((TextView) activity.commonDialog.findView(R.id.tv_album));
                    tv1.setTextColor(Color.parseColor("#ADADAD"));
                    activity.searchType = 100;
                }
                break;
        }
    }
}
