/*
 * Exit button handler that closes the dialog, stops the player service, finishes every activity
 * recorded in ActivityStack and then kills the process.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.os.Process;
import android.view.View;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.charset.ActivityStack;

class ExitConfirmListener
        implements View.OnClickListener
{
    final AlertDialog dialog;
    final SettingMenuFragment settingMenu;

    ExitConfirmListener(SettingMenuFragment settingMenu, AlertDialog dialog)
    {
        this.settingMenu = settingMenu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView)
    {
        dialog.dismiss();
        // The host must be a NavigationActivity or the cast throws; the service is closed only
        // when the manager exists.
        if (((NavigationActivity)settingMenu.getActivity()).getMediaPlayerManager() != null) {
            ((NavigationActivity)settingMenu.getActivity()).getMediaPlayerManager().closeService();
        }
        FiiOApplication.terminated = true;
        ActivityStack.getInstance().finishAll();
        // Comes last because nothing after it runs.
        Process.killProcess(Process.myPid());
    }
}
