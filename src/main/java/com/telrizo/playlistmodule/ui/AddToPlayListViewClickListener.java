/*
 * Routes clicks by view id. The create row opens the new-playlist dialog through showLoading2.
 * Cancel closes that dialog. OK reads the typed name and passes it, with the activity's handler,
 * to the presenter's showResult.
 */
package com.telrizo.playlistmodule.ui;

import android.view.View;
import android.widget.EditText;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.ToastHelper;

class AddToPlayListViewClickListener implements View.OnClickListener {
    final AddToPlayListActivity activity;

    AddToPlayListViewClickListener(AddToPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_create:
                activity.showLoading2();
                break;
            case R.id.newplaylist_cancle:
                // These lines assume loading is set. They are reached only from the dialog that
                // showLoading2 opened.
                activity.loading.dismiss();
                activity.loading.cancel();
                break;
            case R.id.newplaylist_ok:
                EditText playListNameET = (EditText) activity.loading.findView(R.id.newplaylist_name);
                String name = playListNameET.getText().toString();
                // An empty name shows a prompt toast and breaks out early, leaving the dialog open
                // so the user can type again.
                if (name == null || name.isEmpty()) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.input_songlist_name));
                    break;
                }
                if (activity.isPresenterAttached()) {
                    activity.presenter.showResult(name, activity.handler);
                }
                // The dialog is closed and its field cleared even when no presenter is attached
                // and the name was not passed on.
                activity.loading.dismiss();
                activity.loading = null;
                break;
        }
    }
}
