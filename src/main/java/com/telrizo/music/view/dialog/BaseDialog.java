/*
 * Base for dialogs that show a layout in an AlertDialog with a rounded background. Subclasses name
 * the layout through getLayoutId and bind views in initContent, which show() calls last.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.telrizo.music.R;

public abstract class BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "BaseDialog";

    protected AlertDialog dialog = null;
    private DialogCallback callback;


    /**
     * A null context is logged and nothing is shown.
     */
    public void show(FragmentActivity context,DialogCallback callback){
        if(context == null){
            Log.e(TAG, "showDialog error because context is null !");
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // shown; setting the window content afterwards replaces it.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.common_roundrect_layout));
        dialog.getWindow().setContentView(getLayoutId());
        this.callback = callback;
        // Runs last, so subclasses find their views already in the dialog.
        initContent(dialog);
    }

    public abstract void initContent(AlertDialog dialog);

    public abstract int getLayoutId();


    public interface DialogCallback{

    }
}
