/*
 * Confirm handler that saves the checkbox state under "option" in the mqa.spdif store and then
 * cancels the dialog.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class SpdifOptionListener
  implements View.OnClickListener
{
  final SettingMenuFragment settingMenu;
  final CheckBox checkBox;
  final AlertDialog dialog;

  SpdifOptionListener(SettingMenuFragment settingMenuFragment, CheckBox checkBox, AlertDialog alertDialog)
  {
    this.settingMenu = settingMenuFragment;
    this.checkBox = checkBox;
    this.dialog = alertDialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // The mapping is inverted: an unchecked box saves 1 and a checked box saves 0.
    int option = !this.checkBox.isChecked() ? 1 : 0;
    PreferenceStore.getInstance("com.telrizo.music.mqa.spdif").putInt("option", option);
    this.dialog.cancel();
  }
}
