/*
 * Dialog button listener that records that update prompts are to be skipped for the running
 * version, then closes the dialog.
 */
package com.telrizo.music.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.telrizo.music.util.APKVersionCodeUtils;
import com.telrizo.music.view.CustomDialog2;

/**
 * Writes the ignore flag together with the current version name to the private "FiiOMusic"
 * preferences.
 */
class AboutUpdateIgnoreListener
  implements View.OnClickListener
{
  final AboutActivity activity;
  final CustomDialog2 dialog;

  AboutUpdateIgnoreListener(AboutActivity activity, CustomDialog2 dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    SharedPreferences.Editor editor = this.activity.getSharedPreferences("FiiOMusic", Context.MODE_PRIVATE).edit();
    editor.putBoolean("updateignore", true);
    // The version name comes from the running package, so the stored flag is tied to this exact
    // build.
    editor.putString("versionname", APKVersionCodeUtils.getVerName(this.activity));
    // commit() writes both keys in one synchronous batch before the dialog is cancelled.
    editor.commit();
    this.dialog.cancel();
  }
}
