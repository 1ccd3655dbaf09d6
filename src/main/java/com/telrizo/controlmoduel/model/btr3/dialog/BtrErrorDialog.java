/*
 * Shows a single-button error dialog whose OK button and back press both finish the host activity
 * and dismiss it. Each show builds a new dialog and replaces the static reference that the
 * listeners and isShowing read.
 */
package com.telrizo.controlmoduel.model.btr3.dialog;

import android.app.Activity;
import android.widget.Button;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.views.CommonDialog;

public class BtrErrorDialog {
    static CommonDialog dialog;

    /**
     * False until show has run at least once.
     */
    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public static void show(Activity activity) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(activity);
        builder.setTheme(R.style.default_dialog_theme);
        builder.inflateContent(R.layout.dialog_btr3_error);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackInterceptor(new BackPressDismissListener(activity));

        Button ok = (Button) dialog.findView(R.id.button_ok);
        ok.setOnClickListener(new DismissOnClickListener(activity));

        dialog.show();
    }

}
