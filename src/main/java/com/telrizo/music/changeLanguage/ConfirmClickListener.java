/*
 * Saves the dialog's pending row index under "locate_languge_index" in the "setting" store, closes
 * the dialog and restarts the app so the chosen locale is used from launch.
 */
package com.telrizo.music.changeLanguage;

import android.content.Context;
import android.view.View;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class ConfirmClickListener implements View.OnClickListener {

    final  LanguageDialog dialog;
    final  Context context;

    ConfirmClickListener(LanguageDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.getInstance("setting").putInt("locate_languge_index", dialog.selectedIndex);
        dialog.dialog.dismiss();
        LanguageUtils.restartApp(context);
    }
}
