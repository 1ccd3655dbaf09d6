/*
 * Shows a loading dialog that cannot be cancelled and has an animation; it is built on the first
 * show and reused until dismissed, and dismiss drops it so the next show builds a fresh one.
 */
package app.playlist.dialog;

import android.content.Context;

import com.telrizo.music.R;

import com.telrizo.controlmoduel.views.CommonDialog;

public class LoadingDialog {
    private CommonDialog dialog = null;
    private Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the field makes later dismiss calls no-ops and makes show rebuild the
            // dialog.
            this.dialog = null;
        }
    }

    public void show() {
        if (this.dialog == null) {
            CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder<>(this.context);
            commonDialogBuilder.setCancelable(false);
            commonDialogBuilder.inflateContent(R.layout.common_dialog_layout_1);
            commonDialogBuilder.setAnimation(R.anim.load_animation);
            this.dialog = commonDialogBuilder.create();
        }
        this.dialog.show();
        // The animation is restarted on every show, including when an existing dialog is reused.
        this.dialog.startAnimation(R.id.iv_loading);
    }
}
