/*
 * Checked-change listener that, when the user presses its box, sets another checkbox to the
 * opposite state.
 */
package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class CheckBoxToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingMenuFragment settingMenu;
  final CheckBox checkBox;

  CheckBoxToggleListener(SettingMenuFragment settingMenuFragment, CheckBox checkBox)
  {
    this.settingMenu = settingMenuFragment;
    this.checkBox = checkBox;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Changes made in code leave isPressed false and are ignored, which stops the listeners from
    // setting each other in a loop.
    if (!buttonView.isPressed()) {
      return;
    }
    this.checkBox.setChecked(!isChecked);
  }
}
