/*
 * Ignore action of the update dialog: it records in the app's private preferences that updates are
 * ignored, together with the installed version name, then closes the dialog.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.telrizo.music.util.APKVersionCodeUtils;
import com.telrizo.music.view.CustomDialog2;

class UpdateIgnoreClickListener implements View.OnClickListener {
    final NavigationActivity activity;
    final CustomDialog2 dialog;

    UpdateIgnoreClickListener(NavigationActivity activity, CustomDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = activity.getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("updateignore", true);
        editor.putString("versionname", APKVersionCodeUtils.getVerName(activity));
        // commit writes synchronously, so the flag is stored before the dialog closes.
        editor.commit();
        dialog.cancel();
    }

}
