/*
 * Shows the cover dialog: a "go modify" entry, a "reset to default" check box, and cancel and
 * confirm buttons. resetDefault carries the check box state from ModifyCoverResetListener to
 * RestoreCoverClickListener.
 */
package com.telrizo.music.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

import com.telrizo.music.R;

public class ModifyCoverDialog {



    /**
     * Static, so one value is shared by every shown cover dialog. show() resets it to false so a
     * previous dialog's choice does not carry over.
     */
    static boolean resetDefault = false;

    public static void show(Context context,ModifyCoverCallback callback){
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.XfDialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_modify_cover);
        resetDefault = false;
        dialog.findViewById(R.id.iv_go_modify).setOnClickListener(new ModifyCoverConfirmListener(callback, dialog));
        CheckBox checkBox = dialog.findViewById(R.id.cb_reset_default);
        checkBox.setOnCheckedChangeListener(new ModifyCoverResetListener());
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new DismissClickListener(dialog));
        // Confirm restores the default cover only if the reset box is checked at that moment;
        // cancel just dismisses.
        dialog.findViewById(R.id.button_true).setOnClickListener(new RestoreCoverClickListener(dialog));
    }

    /**
     * 修改封面Dialog点击接口回调
     */
    public interface ModifyCoverCallback{
        void onModify();
    }

}
