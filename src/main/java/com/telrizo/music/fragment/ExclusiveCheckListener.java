/*
 * Makes three checkboxes act like radio buttons: when the user checks this one, the other two are
 * unchecked, and an attempt to uncheck it is undone.
 */
package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ExclusiveCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingMenuFragment settingMenu;
  final CheckBox firstCheck;
  final CheckBox secondCheck;

  ExclusiveCheckListener(SettingMenuFragment settingMenuFragment, CheckBox firstCheckBox, CheckBox secondCheckBox)
  {
    this.settingMenu = settingMenuFragment;
    this.firstCheck = firstCheckBox;
    this.secondCheck = secondCheckBox;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The setChecked calls below reach the other boxes' listeners without a press, and those
    // listeners stop here.
    if (!buttonView.isPressed()) {
      return;
    }
    if (isChecked)
    {
      this.firstCheck.setChecked(!isChecked);
      this.secondCheck.setChecked(!isChecked);
      return;
    }
    // An uncheck by the user is reverted, so the pressed box stays checked.
    buttonView.setChecked(true);
  }
}
