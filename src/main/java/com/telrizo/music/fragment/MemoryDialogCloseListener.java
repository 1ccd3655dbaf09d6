/*
 * Callback run when the memory-play dialog closes; it clears the fragment's memorySelectDialog
 * field so it no longer refers to the closed dialog.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.view.dialog.MemoryPlayDialog;

class MemoryDialogCloseListener
  implements MemoryPlayDialog.MemoryPlayCallback
{
  final SettingMenuFragment settingMenu;

  MemoryDialogCloseListener(SettingMenuFragment settingMenuFragment)
  {
    this.settingMenu = settingMenuFragment;
  }
  
  @Override
  public void onClose()
  {
    this.settingMenu.memorySelectDialog = null;
  }
}
