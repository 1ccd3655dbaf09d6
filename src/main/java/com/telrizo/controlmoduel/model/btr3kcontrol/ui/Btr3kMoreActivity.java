/*
 * Runs the BTR3K settings screen. It shows the version string saved under "info" and has three
 * rows: restore, close device and clear pairing. Each row opens a yes/no dialog that is built on
 * first use and then reused. One Btr3kMoreClickListener handles the row clicks and the cancel and
 * confirm buttons of all three dialogs. A StatusController is built with Btr3kMoreDelegate as its
 * view. A disconnect shows a toast and finishes the screen two seconds later. All dialogs are
 * cancelled when the screen is destroyed.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.device.protocol.controller.StatusController;
import com.telrizo.controlmoduel.device.protocol.view.PlainView;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

public class Btr3kMoreActivity extends ServiceActivity {
   private boolean isHidden;
   /**
    * This is static, so every instance shares the last value read. It is set in initdate before
    * initViews displays it.
    */
   private static String version;
   CommonDialog restoreDialog;
   CommonDialog closeDeviceDialog;
   CommonDialog clearPairingDialog;
   int item = 0;

   StatusController model;

   @Override
   protected int getDeviceType() {
      return 5;
   }

   /**
    * The model name put into the restore question.
    */
   protected String getDeviceName() {
      return "BTR3K";
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      ActivityStack.getInstance().addActivity(this);
      setContentView(R.layout.activity_btr3k_more);
      isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
      // initdate must run before initViews, which writes version into the screen. initModel runs
      // last.
      initdate();
      initToolbar();
      initViews();
      initModel();

   }

   @Override
   protected void onDestroy() {
      // Open dialogs are cancelled before the window goes away, so none are left showing on a
      // destroyed activity.
      dismissRestoreDialog();
      dismissCloseDeviceDialog();
      dismissClearPairingDialog();
      super.onDestroy();
      ActivityStack.getInstance().removeActivity(this);
   }

   private void initToolbar(){
      Toolbar toolbar= findViewById(R.id.tb_toolbar);
      TextView textView = findViewById(R.id.tv_toolbar);
      textView.setText(R.string.settingmenu_setting);
      toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
      toolbar.setTitle("");
      setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new MoreActivityBackListener(this));

   }

   private void initViews() {
      TextView tv_version = findViewById(R.id.tv_version);
      RelativeLayout btr3k_restore = findViewById(R.id.rl_btr3k_restore);
      RelativeLayout btr3k_close_device = findViewById(R.id.rl_btr3k_close_device);
      RelativeLayout btr3k_clearpairing = findViewById(R.id.rl_clearPairing);
      tv_version.setText(version);
      btr3k_restore.setOnClickListener(mOnClickListener);
      btr3k_close_device.setOnClickListener(mOnClickListener);
      btr3k_clearpairing.setOnClickListener(mOnClickListener);
   }

   /**
    * This is a field initializer, so it exists from construction and is ready when initViews and
    * the dialog builders attach it.
    */
   private View.OnClickListener mOnClickListener = new Btr3kMoreClickListener(this);

   private void initModel() {
      model = new StatusController(mListener, getController());
   }

   private void initdate() {
      SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
      // An empty string is shown when no version has been stored.
      version = sharedPreferences.getString("version", "");
   }


   /**
    * Also created at construction, so it is non-null by the time initModel passes it to
    * StatusController.
    */
   private PlainView mListener = new Btr3kMoreDelegate(this);

   /**
    * The title is set only when the dialog is first built. Later calls show the same instance
    * again.
    */
   final void showRestoreDialog() {
      if (restoreDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_default_layout);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
         builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
         builder.setGravity(Gravity.CENTER);
         // The title reuses the EH3 confirmation text with the model name replaced by this one.
         restoreDialog = builder.create();
         ((TextView) restoreDialog.findView(R.id.tv_title))
                 .setText(getString(R.string.eh3_restore_setting_sure).replace("EH3",getDeviceName()));
      }
      restoreDialog.show();
   }

   /**
    * Does nothing if the dialog was never opened. The instance is kept for the next show call.
    */
   final void dismissRestoreDialog() {
      if (restoreDialog != null) {
         restoreDialog.cancel();
      }
   }

   final void showCloseDeviceDialog() {
      if (closeDeviceDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_default_layout);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
         builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
         builder.setGravity(Gravity.CENTER);
         closeDeviceDialog = builder.create();
         ((TextView) closeDeviceDialog.findView(R.id.tv_title))
                 .setText(getString(R.string.btr5_shut_down_device) + "?");
      }
      closeDeviceDialog.show();
   }

   final void dismissCloseDeviceDialog() {
      if (closeDeviceDialog != null) {
         closeDeviceDialog.cancel();
      }
   }

   /**
    * Built and reused the same way as the other two dialogs, with its own title.
    */
   final void showClearPairingDialog() {
      if (clearPairingDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_default_layout);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
         builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
         builder.setGravity(Gravity.CENTER);
         clearPairingDialog = builder.create();
         ((TextView) clearPairingDialog.findView(R.id.tv_title))
                 .setText(getString(R.string.clear_pairing) + "?");
      }
      clearPairingDialog.show();
   }

   final void dismissClearPairingDialog() {
      if (clearPairingDialog != null) {
         clearPairingDialog.cancel();
      }
   }

   @Override
   protected void handleMessageFromService(Message msg) {
      // Handles disconnects the same way as Btr3kActivity: message 1 finishes the screen, and the
      // disconnect case queues message 1 after 2000 ms.
      switch (msg.what) {
         case 1:
            finish();
            break;
         // device disconnected
         case 262146:
            ToastHelper.getInstance().showToast(getString(R.string.fiio_q5_disconnect));
            mHandler.sendEmptyMessageDelayed(1, 2000);
            break;
      }
   }
}
