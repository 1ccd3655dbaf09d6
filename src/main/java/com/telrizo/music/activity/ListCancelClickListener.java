/*
 * Handles a click by cancelling the CustomDialog2 passed to the constructor; the list activity is
 * kept alongside it but is not involved in the click.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

// 取消按钮点击监听
class ListCancelClickListener implements View.OnClickListener {
    final ListActivity activity;
    final CustomDialog2 dialog;

    ListCancelClickListener(ListActivity activity, CustomDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
