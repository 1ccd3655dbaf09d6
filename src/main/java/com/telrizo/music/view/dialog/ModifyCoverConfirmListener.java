/*
 * Handles the "go modify" control of ModifyCoverDialog. It calls onModify when a callback was
 * given, then dismisses the dialog, so the callback runs while the dialog is still open.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class ModifyCoverConfirmListener implements View.OnClickListener  {
    final ModifyCoverDialog.ModifyCoverCallback callback;

    final  AlertDialog dialog;

    ModifyCoverConfirmListener(ModifyCoverDialog.ModifyCoverCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null){
            callback.onModify();
        }
        dialog.dismiss();
    }
}
