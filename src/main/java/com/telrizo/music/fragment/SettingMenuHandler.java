/*
 * Handles the outcome of a database reset for the settings fragment. Code 5 logs a failure and
 * dismisses the dialog, code 4 refreshes the app after success, and any other code is ignored. It
 * needs the fragment to be attached, since it calls getActivity.
 */
package com.telrizo.music.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;

class SettingMenuHandler
  extends Handler
{
  final SettingMenuFragment settingMenu;

  SettingMenuHandler(SettingMenuFragment settingMenuFragment)
  {
    this.settingMenu = settingMenuFragment;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      return;
    case 5: 
      Log.e(SettingMenuFragment.TAG, "handleMessage: LISTMAIN__RESET_DATABASE_FAIL");
      if (this.settingMenu.alertDialog != null) {
          this.settingMenu.alertDialog.dismiss();
      }
      return;
    case 4:
      // Breaks out of the switch to run the success steps below; every other case returns first.
      break;
    }
    Log.i(SettingMenuFragment.TAG, "handleMessage: LISTMAIN__RESET_DATABASE_SUCCESS");
    // Sends flag 998 to the media player service action; the host, cast to NavigationActivity,
    // then refreshes its counts and clears its record list.
    Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
    intent.putExtra("flag", 998);
    this.settingMenu.getActivity().sendBroadcast(intent);
    ((NavigationActivity)this.settingMenu.getActivity()).setCountP();
    ((NavigationActivity)this.settingMenu.getActivity()).setCountL();
    ((NavigationActivity)this.settingMenu.getActivity()).clearRecordList();
    PreferenceStore.getInstance("FiiOMusic").putBoolean("com.telrizo.music.firstscan", true);
    if (this.settingMenu.alertDialog != null) {
    this.settingMenu.alertDialog.dismiss();
    }
    // The database change goes to the linked provider only while it is providing.
    if (BLinkerControlImpl.getInstant().isProviding()) {
    BLinkerControlImpl.getInstant().getbLinkerProvider().sendUpdateDataBaseMsg();
    }
  }
}
