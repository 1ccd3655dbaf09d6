package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps exactly one of three boxes checked. Checking this one clears the other two, and a tap that
 * unchecks it checks it again.
 */
class ExclusiveCheckListener3
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingMenuFragment settingMenu;
  final CheckBox firstCheck;
  final CheckBox secondCheck;

  ExclusiveCheckListener3(SettingMenuFragment paramSettingMenuFragment, CheckBox paramCheckBox1, CheckBox paramCheckBox2)
  {
    this.settingMenu = paramSettingMenuFragment;
    this.firstCheck = paramCheckBox1;
    this.secondCheck = paramCheckBox2;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Programmatic setChecked calls, including the ones below, are not pressed, so they return
    // here instead of recursing.
    if (!paramCompoundButton.isPressed()) {
      return;
    }
    if (paramBoolean)
    {
      this.firstCheck.setChecked(!paramBoolean);
      this.secondCheck.setChecked(!paramBoolean);
      return;
    }
    paramCompoundButton.setChecked(true);
  }
}
