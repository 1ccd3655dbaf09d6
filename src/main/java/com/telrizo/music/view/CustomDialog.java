/*
 * Builds a themed Dialog around a view supplied by the caller. A Builder holds the cancel flag and
 * optional cancel and key listeners. create() copies them onto a new CustomDialog styled with
 * R.style.XfDialog and installs the given view as content filling the window. setContentView
 * returns the builder, so it can be chained before create().
 */
package com.telrizo.music.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.music.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private int style = -1;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;

        private View contentView;
        private boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomDialog create(View contentView) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            CustomDialog dialog = new CustomDialog(context, R.style.XfDialog);
            // cancelable defaults to true, so unless it is changed the back key cancels the
            // dialog.
            dialog.setCancelable(cancelable);
            // Each listener is attached only when it was set, so the Dialog's defaults stay in
            // place otherwise.
            if (cancelListener != null)
                dialog.setOnCancelListener(cancelListener);
            if (keyListener != null)
                dialog.setOnKeyListener(keyListener);
            // The view is given MATCH_PARENT on both axes before it is installed, so it fills the
            // dialog's content area; a null contentView throws here.
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(contentView);
            return dialog;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            this.canceledOnTouchOutside = false;
            return this;
        }

    }

}
