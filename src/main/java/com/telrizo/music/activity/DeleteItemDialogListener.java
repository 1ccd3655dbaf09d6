/*
 * Click handler for a delete confirmation dialog. It asks the list activity to delete the item
 * captured at construction, then cancels the dialog.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.view.CustomDialog2;

class DeleteItemDialogListener implements View.OnClickListener {
    final ListActivity activity;
    final Object item;
    final CustomDialog2 dialog;

    DeleteItemDialogListener(ListActivity activity, Object item, CustomDialog2 dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.deleteItem(item);
        dialog.cancel();
    }
}
