/*
 * Confirm handler for the USB output dialog. It first saves the on/off toggle and asks the user to
 * replug if the toggle changed. It then maps the two type checkboxes to a type code. The code is
 * saved only when output is on, the code differs from the stored one and the player allows the
 * change. Finally it sets the settings label and closes the dialog. All values live in the
 * usb_output store.
 */
package com.telrizo.music.fragment;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.render.RouteStatus;

class UsbOutputConfirmListener
        implements View.OnClickListener
{
    final CheckBox d2pCheck;
    final CheckBox dopCheck;
    final AlertDialog dialog;
    final CheckBox usbOutputCheck;
    final SettingMenuFragment settingMenu;

    UsbOutputConfirmListener(SettingMenuFragment settingMenu, CheckBox usbOutputCheck, CheckBox dopCheck, CheckBox d2pCheck, AlertDialog dialog)
    {
        this.settingMenu = settingMenu;
        this.usbOutputCheck = usbOutputCheck;
        this.dopCheck = dopCheck;
        this.d2pCheck = d2pCheck;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView)
    {
        boolean flagOfIsChecked = usbOutputCheck.isChecked();
        // The stored toggle defaults to true, so on first use only unchecking the box counts as a
        // change.
        boolean flagOfSharedPreference = PreferenceStore.getInstance("usb_output").getBoolean("usb_output_oneself", true);
        if (flagOfIsChecked != flagOfSharedPreference) {
            PreferenceStore.getInstance("usb_output").putBoolean("usb_output_oneself", flagOfIsChecked);
            ToastHelper.getInstance().showToast(settingMenu.getContext().getString(R.string.notify_re_plug_pls));
        }
        // Type codes: 1 when dopCheck is checked, 0 when d2pCheck is, and 2 when neither is;
        // dopCheck wins if both are checked.
        int flag_current = 2;
        if (dopCheck.isChecked()) {
            flag_current = 1;
        } else if (d2pCheck.isChecked()) {
            flag_current = 0;
        }
        // The stored type defaults to 1 when none has been saved.
        int flag_origin = PreferenceStore.getInstance("usb_output").getInt("usb_output_type", 1);
        Log.i(SettingMenuFragment.TAG, "onClick: current : " + flag_current + " origin : " +flag_origin );
        if (flagOfIsChecked && flag_current != flag_origin) {
            // The type is saved and the USB route refreshed only when the player's
            // finishRunnableFlag is set. Otherwise nothing is stored, the user is told and the label
            // below shows the stored type.
            if (FiiOApplication.getMediaPlayerService().finishRunnableFlag) {
                PreferenceStore.getInstance("usb_output").putInt("usb_output_type", flag_current);
                // The route status is re-sent only when the device reports USB audio.
                if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
                    DeviceManager.getInstance().updateRenderStatus(RouteStatus.UsbAudio, true);
                }
            } else {
                Log.e(SettingMenuFragment.TAG, "onClick: playing thread is running , cannot set it ! >>>>");
                flag_current = flag_origin;
                ToastHelper.getInstance().showToast("USB output type cannot be changed while playing");
            }
        }
        // Example: with output on and both type boxes clear, the code is 2 and the native text is
        // shown; if the save was refused, the stored type is shown instead.
        if (flagOfIsChecked) {
            settingMenu.txt_usb_audio.setText(flag_current == 1 ?
                    settingMenu.getString(R.string.dop_text) : (
                    flag_current == 0 ? settingMenu.getString(R.string.d2p_text) :
                            settingMenu.getString(R.string.native_text)));
        } else {
            settingMenu.txt_usb_audio.setText("OFF");
        }
        dialog.cancel();
    }
}
