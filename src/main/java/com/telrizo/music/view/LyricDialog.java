/*
 * Shows a dialog of lyric and cover actions that spans the screen width, sits at the bottom and
 * leaves the screen behind undimmed. onCreate inflates the layout, routes the clicks of its ten
 * buttons to one shared LyricDialogClickListener, then sizes the window. The cancel button
 * dismisses the dialog; every other button's id goes to the OnLyricActionListener set by the
 * caller. A touch outside or the back key also cancels it.
 */
package com.telrizo.music.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telrizo.music.R;

public class LyricDialog extends Dialog {
    OnLyricActionListener actionListener;
    private Context context;
    private int visibleLineCount = 3;
    /**
     * The listener is built with this dialog so it can read actionListener and call dismiss().
     * actionListener is read at click time, so it may be set any time before a click.
     */
    View.OnClickListener clickListener = new LyricDialogClickListener(this);

    private void setWindowLayout() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The width is the display width in pixels, and dimAmount 0 keeps the content behind the
        // dialog at full brightness.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.dimAmount = 0.0f;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    /**
     * All ten buttons share one listener, which tells them apart by view id, so a new button needs
     * only a line here to reach the action listener.
     */
    private void bindClickListeners() {
        findViewById(R.id.ib_lyric_search_lrc).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_search_cover).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_back).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_advance).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_restore).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_delete).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_delete_cover).setOnClickListener(clickListener);
        findViewById(R.id.ib_zoomin).setOnClickListener(clickListener);
        findViewById(R.id.ib_zoomout).setOnClickListener(clickListener);
        findViewById(R.id.ib_lyric_cancel).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lrc_popup_dialog);
        bindClickListeners();
        setWindowLayout();
    }

    public LyricDialog(Context context) {
        this(context, R.style.Theme_Dialog_From_Bottom);
    }

    public LyricDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        setupDialog();
    }

    private void setupDialog() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Passing null stops action callbacks; the cancel button still dismisses.
     */
    public void setOnLyricActionListener(OnLyricActionListener listener) {
        actionListener = listener;
    }

    public interface OnLyricActionListener {
        void onAction(int buttonId);
    }

}
