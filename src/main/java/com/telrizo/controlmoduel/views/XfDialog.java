/*
 * Builds an alert-style dialog from the alert_dialog layout. XfDialogBuilder holds a title, an
 * icon, a message, up to three button texts with listeners, an optional custom view and the cancel
 * settings. create turns these into an XfDialog using the XfDialog style. Sections with nothing to
 * show are hidden, and each button that has text gets a click handler from
 * DialogButtonClickListener or DialogDismissClickListener.
 */
package com.telrizo.controlmoduel.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;

public class XfDialog extends Dialog {
    public XfDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class XfDialogBuilder {
        private Context context;

        /**
         * -1, set by the constructor, means no icon.
         */
        private int iconResId;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;

        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        private boolean cancelable;

        private View customView;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;

        public XfDialogBuilder(Context context) {
            this.context = context;
            this.iconResId = -1;
            this.cancelable = true;
        }

        /**
         * Padding applies to the custom panel only when this is true.
         */
        private boolean usePadding = false;

        public XfDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final XfDialog dialog = new XfDialog(context, R.style.XfDialog);
            boolean canceled = cancelable;

            dialog.setCancelable(canceled);

            // These listeners are installed only when set, so otherwise the dialog keeps its
            // defaults.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }

            // The context is cast to Activity, so the builder needs an Activity context; the root
            // is looked up there by R.id.parentPanel.
            View layout = layoutInflater.inflate(R.layout.alert_dialog, (ViewGroup) ((Activity) context).findViewById(R.id.parentPanel));
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleView = layout.findViewById(R.id.alertTitle);
            titleView.setText(title);

            if (iconResId != -1) {
                ImageView iconView = layout.findViewById(R.id.icon);
                iconView.setBackgroundResource(iconResId);
            }

            // Counts the buttons that have text: 0 hides the whole button panel, and 1 turns the
            // spacers INVISIBLE, which keeps their space, unlike GONE; with only positiveText set
            // the count is 1.
            int visibleCount = 0;
            if (setupButton(layout, positiveText, R.id.button1, dialog, positiveListener)) {
                visibleCount++;
            }

            if (setupButton(layout, negativeText, R.id.button2, dialog, negativeListener)) {
                visibleCount++;
            }

            if (setupButton(layout, neutralText, R.id.button3, dialog, neutralListener)) {
                visibleCount++;
            }

            if (visibleCount == 0) {
                layout.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
            }

            if (visibleCount == 1) {
                layout.findViewById(R.id.leftSpacer).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.rightSpacer).setVisibility(View.INVISIBLE);
            }

            // TextUtils.isEmpty treats null the same as empty text, so an unset message hides the
            // content panel.
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = layout.findViewById(R.id.message);
                messageView.setText(message);
            } else {
                ((LinearLayout) layout.findViewById(R.id.contentPanel)).setVisibility(View.GONE);
            }

            if (customView != null) {
                FrameLayout custom = layout.findViewById(R.id.customPanel);
                // Without usePadding, the panel keeps the padding from its layout.
                if (usePadding)
                    custom.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                custom.addView(customView);
            } else {
                FrameLayout custom = layout.findViewById(R.id.customPanel);
                custom.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Returns whether the button is shown. Empty or null text hides the button with GONE.
         * Otherwise a given listener is wrapped so that it receives the dialog, and without a
         * listener a click cancels and dismisses the dialog.
         */
        private boolean setupButton(View view, CharSequence text, int buttonId, Dialog dialog, final DialogInterface.OnClickListener listener) {
            if (!TextUtils.isEmpty(text)) {
                Button button = view.findViewById(buttonId);
                button.setText(text);
                if (listener != null) {
                    button.setOnClickListener(new DialogButtonClickListener(this, listener, dialog));
                } else {
                    button.setOnClickListener(new DialogDismissClickListener(this, dialog));
                }
                return true;
            } else {
                view.findViewById(buttonId).setVisibility(View.GONE);
                return false;
            }
        }
    }
}
