/*
 * Applies a settings-switch toggle from SettingMenuFragment. Only changes made by the user
 * pressing the switch count; changes made by code are ignored. While BLinkerControlImpl is
 * requesting, the change is offered first to the blinker requester, and if that call returns true
 * nothing is stored locally. Otherwise the switch id picks a boolean key in fragment.sp_setting,
 * written with commit. Folder jump, seamless play, memory play and LHDC also run side effects on
 * the media client, the player service or LhdcManager.
 */
package com.telrizo.music.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.lhdc.LhdcManager;
import com.telrizo.music.util.FoldersongUtils;

class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingMenuFragment fragment;

    SettingCheckedChangeListener(SettingMenuFragment ctx) {
        this.fragment = ctx;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This check also keeps the LHDC revert below, which calls setChecked, from running this
        // handler a second time.
        if (!buttonView.isPressed()) return;
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            // A true result means the blinker side took the setting. A false result falls through
            // to the local handling below.
            if (BLinkerControlImpl.getInstant().getbLinkerRequester().setbLinkerSetting(buttonView.getId(), isChecked)) {
                Log.i(SettingMenuFragment.TAG, "onCheckedChanged: send msg !!!");
                return;
            }
        }
        switch (buttonView.getId()) {
            case R.id.st_folder_jump:
                // commit writes synchronously, so the media client and FoldersongUtils calls that
                // follow run after the value is stored.
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.folderjump", isChecked).commit();
                fragment.mActivity.getMediaPlayerManager().setFolderJump(isChecked);
                FoldersongUtils.getInstance().setBooleanWhile(isChecked);
                break;
            case R.id.st_auto_playmain:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.autoplaymain", isChecked).commit();
                break;
            case R.id.st_hiden:
                fragment.sp_setting.edit().putBoolean("hideNavigation", isChecked).commit();
                break;
            case R.id.st_fiio_a:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.fiio_a", isChecked).commit();
                break;
            case R.id.st_seamless_play:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.seamlessplay", isChecked).commit();
                // Tells the player service through a broadcast with flag 13 that the seamless-play
                // setting has changed.
                Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
                intent.putExtra("flag", 13);
                fragment.getActivity().sendBroadcast(intent);
                break;
            case R.id.st_memroy_play:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.memoryplay", isChecked).commit();
                // Refreshes the memory-play flag on the client first. The memory position is
                // updated only when the option is turned on.
                fragment.mActivity.getMediaPlayerManager().updateMemoryPlaySPFlag();
                if (isChecked) {
                    fragment.mActivity.getMediaPlayerManager().updateMemoryPlay();
                }
                break;
            case R.id.st_lhdc:
                // While the LHDC service is starting, the switch flips back and the preference is
                // left unchanged.
                if (LhdcManager.getInstance().getServiceStatus() == LhdcManager.StatusLhdcService.STATUS_STARTING) {
                    buttonView.setChecked(!isChecked);
                    return;
                }
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.lhdc", isChecked).commit();
                if (isChecked) {
                    fragment.showLhdcNotificationDialog();
                    // A service that is already running is restarted rather than started a second
                    // time.
                    if (!LhdcManager.isServiceRunning(fragment.getActivity())) {
                        Log.i(SettingMenuFragment.TAG, "onCheckedChanged: start lhdcService");
                        LhdcManager.getInstance().startService(fragment.getActivity(), false);
                    } else {
                        Log.i(SettingMenuFragment.TAG, "onCheckedChanged: restart lhdcService");
                        LhdcManager.getInstance().restartService(fragment.getActivity());
                    }
                } else {
                    // Turning the option off stops the service only if it is running.
                    if (LhdcManager.isServiceRunning(fragment.getActivity())) {
                        Log.i(SettingMenuFragment.TAG, "onCheckedChanged: stop lhdcService");
                        LhdcManager.getInstance().forceStopService(fragment.getActivity());
                    }
                }
                break;
            case R.id.st_auto_match_word_graph:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.auto_search", isChecked).commit();
                break;
            case R.id.st_lock_screen_cover:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.lockcover", isChecked).commit();
                break;
            case R.id.st_lock_screen_lyrics:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.locklyric", isChecked).commit();
                break;
            case R.id.st_vehicle_mode:
                fragment.sp_setting.edit().putBoolean("com.telrizo.music.vehicle_mode", isChecked).commit();
                break;
            default:
                break;
        }
    }
}
