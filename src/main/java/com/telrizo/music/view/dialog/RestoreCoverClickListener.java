/*
 * Confirm handler of ModifyCoverDialog. It restores the default cover only when resetDefault is
 * true, then dismisses the dialog either way.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.telrizo.music.util.blur.ModifyDefaultCoverUtils;

final class RestoreCoverClickListener implements View.OnClickListener {

    final AlertDialog dialog;

    RestoreCoverClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ModifyCoverDialog.resetDefault) {
            ModifyDefaultCoverUtils.getInstance().restoreDefaultCover();
        }
        dialog.dismiss();
    }
}
