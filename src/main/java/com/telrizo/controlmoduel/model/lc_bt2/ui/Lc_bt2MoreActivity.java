/*
 * Runs the settings screen: shows the stored version text and opens a confirmation dialog for
 * restore, clear pairing or device shutdown. One click listener serves the three setting rows and
 * every dialog button, and the dialogs are package-visible with show and dismiss methods so that
 * listener can drive them. A StatusController built on the service controller reports through a
 * PlainView callback. Service code 262146 shows a toast and queues code 1, which finishes the
 * activity.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.device.protocol.view.PlainView;
import com.telrizo.controlmoduel.device.protocol.controller.StatusController;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

public class Lc_bt2MoreActivity extends ServiceActivity {
   private boolean isHidden;
   /**
    * Static, so it is shared by all instances; initdate loads it from the info preferences,
    * defaulting to an empty string, and initViews shows it, which is why initdate runs first.
    */
   private static String version;
   /**
    * Each dialog stays null until its show method first runs, then is reused; onDestroy cancels
    * any that were built.
    */
   CommonDialog restoreDialog;
   CommonDialog clearPairingDialog;
   CommonDialog closeDeviceDialog;
   /**
    * One listener instance handles the three setting rows and the cancel and confirm buttons of
    * all three dialogs.
    */
   private View.OnClickListener mOnClickListener = new MoreOptionsClickListener(this);
   /**
    * Passed to the StatusController in initModel as its view callback.
    */
   private PlainView mListener = new MoreActivityCallback(this);
   /**
    * Package-visible and null until initModel runs at the end of onCreate.
    */
   StatusController model;

   /**
    * Each dismiss method cancels its dialog only if it was built; calling one earlier does
    * nothing.
    */
   final void dismissClearPairingDialog() {
      if(this.clearPairingDialog != null) {
         this.clearPairingDialog.cancel();
      }

   }

   final void dismissCloseDeviceDialog() {
      if(this.closeDeviceDialog != null) {
         this.closeDeviceDialog.cancel();
      }

   }

   final void dismissRestoreDialog() {
      if(this.restoreDialog != null) {
         this.restoreDialog.cancel();
      }

   }

   private void initModel() {
      this.model = new StatusController(this.mListener, this.getController());
   }

   private void initToolbar() {
      Toolbar toolbar = this.findViewById(R.id.tb_toolbar);
      TextView title = this.findViewById(R.id.tv_toolbar);
      title.setText(R.string.settingmenu_setting);
      toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
      toolbar.setTitle("");
      this.setSupportActionBar(toolbar);
      // The navigation icon is handled by CloseActivityListener built on this activity.
      toolbar.setNavigationOnClickListener(new CloseActivityListener(this));
   }

   private void initViews() {
      TextView versionText = this.findViewById(R.id.tv_version);
      // Reads the static version, so initdate must have run before this.
      versionText.setText(version);
      RelativeLayout restoreLayout = this.findViewById(R.id.rl_lc_bt2_restore);
      restoreLayout.setOnClickListener(this.mOnClickListener);
      RelativeLayout closeDeviceLayout = this.findViewById(R.id.rl_lc_bt2_close_device);
      closeDeviceLayout.setOnClickListener(this.mOnClickListener);
      RelativeLayout clearPairingLayout = this.findViewById(R.id.rl_clearPairing);
      clearPairingLayout.setOnClickListener(this.mOnClickListener);
   }

   private void initdate() {
      SharedPreferences preferences = this.getSharedPreferences("info", Context.MODE_PRIVATE);
      version = preferences.getString("version", "");
   }

   /**
    * Built once from common_default_layout with the shared listener on both buttons; its title,
    * set only at build time, is the clear_pairing string followed by a question mark.
    */
   final void showClearPairingDialog() {
      if(this.clearPairingDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_default_layout);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_cancel, this.mOnClickListener);
         builder.setOnClickListener(R.id.btn_confirm, this.mOnClickListener);
         builder.setGravity(Gravity.CENTER);
         this.clearPairingDialog = builder.create();
         TextView title = (TextView)this.clearPairingDialog.findView(R.id.tv_title);
         title.setText(this.getString(R.string.clear_pairing) + "?");
      }

      this.clearPairingDialog.show();
   }

   /**
    * Built like the clear pairing dialog; its title is the btr5_shut_down_device string followed
    * by a question mark.
    */
   final void showCloseDeviceDialog() {
      if(this.closeDeviceDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_default_layout);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_cancel, this.mOnClickListener);
         builder.setOnClickListener(R.id.btn_confirm, this.mOnClickListener);
         builder.setGravity(Gravity.CENTER);
         this.closeDeviceDialog = builder.create();
         TextView title = (TextView)this.closeDeviceDialog.findView(R.id.tv_title);
         title.setText(this.getString(R.string.btr5_shut_down_device) + "?");
      }

      this.closeDeviceDialog.show();
   }

   /**
    * Built like the other two dialogs, with a title from the eh3_restore_setting_sure prompt.
    */
   final void showRestoreDialog() {
      if(this.restoreDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_default_layout);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_cancel, this.mOnClickListener);
         builder.setOnClickListener(R.id.btn_confirm, this.mOnClickListener);
         builder.setGravity(Gravity.CENTER);
         this.restoreDialog = builder.create();
         // String.replace swaps every occurrence of the text, not just the first.
         TextView title = (TextView)this.restoreDialog.findView(R.id.tv_title);
         // reuses the EH3 prompt with this device's name
         title.setText(this.getString(R.string.eh3_restore_setting_sure).replace("EH3", "LC-BT2"));
      }

      this.restoreDialog.show();
   }

   @Override
   protected void handleMessageFromService(Message message) {
      // Code 1 finishes; 262146 shows a toast and queues code 1 on mHandler after 2000 ms; other
      // codes, 262144 included, are ignored.
      switch(message.what) {
      case 1:
         this.finish();
         break;
      case 262146:
         ToastHelper.getInstance().showToast(this.getString(R.string.fiio_q5_disconnect));
         this.mHandler.sendEmptyMessageDelayed(1, 2000L);
      }

   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestFeature is still called before setContentView, as it must be, with addActivity
      // placed between them.
      this.getWindow().requestFeature(1);
      ActivityStack.getInstance().addActivity(this);
      this.setContentView(R.layout.activity_lc_bt2_more);
      PreferenceStore store = PreferenceStore.getInstance("setting");
      this.isHidden = store.getBoolean("hideNavigation", true);
      // initdate has to precede initViews, which shows the version it loads.
      this.initdate();
      this.initToolbar();
      this.initViews();
      this.initModel();
   }

   @Override
   protected void onDestroy() {
      // Cancels any dialog still open before the activity is torn down, so none outlives its
      // window.
      dismissRestoreDialog();
      dismissCloseDeviceDialog();
      dismissClearPairingDialog();
      super.onDestroy();
      ActivityStack.getInstance().removeActivity(this);
   }

   @Override
   protected int getDeviceType() {
      // Same value 6 as the other activities of this package.
      return 6;
   }
}
