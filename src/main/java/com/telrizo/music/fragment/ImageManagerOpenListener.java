/*
 * Cover-dialog callback that, when the user chooses to modify the cover, asks the settings
 * fragment to open its image manager.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.view.dialog.ModifyCoverDialog;

class ImageManagerOpenListener
        implements ModifyCoverDialog.ModifyCoverCallback
{
    final SettingMenuFragment settingMenu;

    ImageManagerOpenListener(SettingMenuFragment settingMenu)
    {
        this.settingMenu = settingMenu;
    }

    @Override
    public void onModify()
    {
        settingMenu.OpenImageManager();
    }
}
