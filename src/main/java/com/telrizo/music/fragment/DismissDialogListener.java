package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog with dismiss(), which does not fire its cancel listener.
 */
class DismissDialogListener
  implements View.OnClickListener
{
  final SettingMenuFragment settingMenu;
  final AlertDialog dialog;

  DismissDialogListener(SettingMenuFragment paramSettingMenuFragment, AlertDialog paramAlertDialog)
  {
    this.settingMenu = paramSettingMenuFragment;
    this.dialog = paramAlertDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
