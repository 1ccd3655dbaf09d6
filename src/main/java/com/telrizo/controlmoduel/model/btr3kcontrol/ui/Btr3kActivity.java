/*
 * Runs the main BTR3K control screen, which holds four tab fragments (state, EQ, audio, about) in
 * one container and switches between them from a bottom tab bar. Tabs are swapped by hiding the
 * current fragment and then adding or showing the chosen one, so every tab keeps its state once it
 * has been opened. After each switch, every tab's icon, label colour and the toolbar title are
 * redrawn. Text from the device service goes to whichever of the first three tabs is visible. A
 * disconnect shows a toast and closes the screen two seconds later. The toolbar control button
 * opens Btr3kMoreActivity for a result, and this screen finishes too when that result reports a
 * restore.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.eq.ui.EQFm;
import com.telrizo.controlmoduel.model.btr3kcontrol.fragment.Btr3kAboutFragment;
import com.telrizo.controlmoduel.model.btr3kcontrol.fragment.Btr3kAudioFragment;
import com.telrizo.controlmoduel.model.btr3kcontrol.fragment.Btr3kBaseFragment;
import com.telrizo.controlmoduel.model.btr3kcontrol.fragment.Btr3kStateFragment;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class Btr3kActivity extends ServiceActivity implements View.OnClickListener{
   private static final String TAG = Btr3kActivity.class.getSimpleName();
   /**
    * Request code for opening Btr3kMoreActivity. This screen finishes only when the result comes
    * back with this request code and BTR3K_RESULT_CODE_RESTORE.
    */
   public static final int BTR3K_REQUEST_CODE_RESTORE = 0x0C;
   public static final int BTR3K_RESULT_CODE_RESTORE = 0x0D;
   private TextView tv_toolbar;
   /**
    * The fragment now shown in the container. It stays null until the first showFragment call,
    * which then takes the add-only branch.
    */
   private Fragment currentFragment;
   /**
    * The order is fixed: state, EQ, audio, about. onClick, showFragment and
    * handleMessageFromService pick and cast entries by index, so reordering the list causes
    * ClassCastException or routes clicks to the wrong tab.
    */
   private List<Fragment> fragmentList = new ArrayList<Fragment>();

   private CommonDialog notificationDialog;

   private boolean isHidden;

   private LinearLayout state_click;
   private LinearLayout eq_click;
   private LinearLayout filter_click;
   private LinearLayout explain_click;
   private ImageButton ib_state;
   private ImageButton ib_eq;
   private ImageButton ib_filter;
   private ImageButton ib_about;
   private TextView tv_state;
   private TextView tv_eq;
   private TextView tv_bottom_filter;
   private TextView tv_about;

   @Override
   protected int getDeviceType() {
      return 5;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A window feature must be requested before setContentView, or Android throws.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
      setContentView(R.layout.activity_new_btr3);
      // Registered here and removed again in onDestroy.
      ActivityStack.getInstance().addActivity(this);
      initToolbar();
      initView();
      initFragment();
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      if ((requestCode == BTR3K_REQUEST_CODE_RESTORE) &&
              (resultCode == BTR3K_RESULT_CODE_RESTORE)) {
         finish();
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   private void initFragment(){
      removeRestoredFragments();
      // Clearing the list keeps a repeated call from appending a second set of four, which would
      // leave indices 0 to 3 pointing at stale instances.
      if(!fragmentList.isEmpty()){
         fragmentList.clear();
      }
      Btr3kStateFragment btr3_state_fragment= new Btr3kStateFragment();
      EQFm eqfm = new EQFm();
      Btr3kAudioFragment audioFragment = new Btr3kAudioFragment();
      Btr3kAboutFragment btr3AboutFragment = new Btr3kAboutFragment();
      fragmentList.add(btr3_state_fragment);
      fragmentList.add(eqfm);
      fragmentList.add(audioFragment);
      fragmentList.add(btr3AboutFragment);
      // currentFragment is still null here, so the state tab is added without hiding anything.
      showFragment(btr3_state_fragment);
   }

   private void initToolbar(){
      Toolbar toolbar= findViewById(R.id.tb_toolbar);
      tv_toolbar = findViewById(R.id.tv_toolbar);
      toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
      toolbar.setTitle("");
      setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new BtrActivityBackListener(this));
      ImageView ib_control = this.findViewById(R.id.ib_control);
      // Handled in onClick, which opens the settings screen.
      ib_control.setOnClickListener(this);
   }

   private void initView(){
      state_click = this.findViewById(R.id.ll_state);
      ib_state = this.findViewById(R.id.ib_state);
      tv_state = this.findViewById(R.id.tv_bottom_state);
      state_click.setOnClickListener(this);
      eq_click = this.findViewById(R.id.ll_eq);
      ib_eq = this.findViewById(R.id.ib_eq);
      tv_eq = this.findViewById(R.id.tv_bottom_eq);
      eq_click.setOnClickListener(this);
      filter_click = this.findViewById(R.id.ll_filter);
      ib_filter = this.findViewById(R.id.ib_filter);
      tv_bottom_filter = this.findViewById(R.id.tv_bottom_filter);
      filter_click.setOnClickListener(this);
      explain_click = this.findViewById(R.id.ll_explain);
      ib_about = this.findViewById(R.id.ib_explain);
      tv_about = this.findViewById(R.id.tv_bottom_explain);
      explain_click.setOnClickListener(this);
   }

   /**
    * Handles three cases: no current fragment, where the target is added; a different fragment,
    * where the current one is hidden and the target is added the first time or shown after that;
    * the same fragment or null, where no transaction runs but the tab bar is still redrawn. For
    * example, from state, tapping EQ hides state and adds EQ, and tapping state again hides EQ and
    * shows state.
    */
   private void showFragment(Fragment fragment){
      boolean eqUnselected = false;
      if(currentFragment!=null&&fragment!=null&&currentFragment!=fragment){
         FragmentManager fm = getSupportFragmentManager();
         FragmentTransaction ft = fm.beginTransaction();
         if(!fragment.isAdded()){
            ft.hide(currentFragment).add(R.id.frame_fragment,fragment).commit();
         }else{
            ft.hide(currentFragment).show(fragment).commit();
         }
         currentFragment=fragment;
      }else if(fragment!=null&&currentFragment==null){
         getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment,fragment).commit();
         currentFragment=fragment;
      }
      // Each tab fragment gets a "not selected" flag and returns its own icon and colour. For
      // example, with the audio tab current, only audioFragment receives false.
      if(currentFragment!=null){
         Btr3kStateFragment state_fragment = (Btr3kStateFragment) fragmentList.get(0);
         ib_state.setImageResource(state_fragment.getResourceId(state_fragment!=currentFragment));
         tv_state.setText(state_fragment.getTitle(getApplicationContext()));
         tv_state.setTextColor(ContextCompat.getColor(getApplicationContext(),state_fragment.getTitleColor(state_fragment!=currentFragment)));
         // The EQ tab's icon and colours are chosen here from fixed resources, not asked from the
         // fragment.
         eqUnselected = !(currentFragment instanceof EQFm);
         tv_eq.setText(getString(R.string.fiio_eq));
         ib_eq.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), eqUnselected ? R.drawable.btn_q5s_tabbar_eq_n : R.drawable.btn_q5s_tabbar_eq_p));
         tv_eq.setTextColor(ContextCompat.getColor(getApplicationContext(), eqUnselected ? R.color.white_60 : R.color.new_btr3_bottom_text_color));
         Btr3kAudioFragment audioFragment = (Btr3kAudioFragment) fragmentList.get(2);
         ib_filter.setImageResource(audioFragment.getResourceId(audioFragment != currentFragment));
         tv_bottom_filter.setText(audioFragment.getTitle(getApplicationContext()));
         tv_bottom_filter.setTextColor(ContextCompat.getColor(getApplicationContext(), audioFragment.getTitleColor(audioFragment != currentFragment)));
         Btr3kAboutFragment btr3AboutFragment = (Btr3kAboutFragment) fragmentList.get(3);
         ib_about.setImageResource(btr3AboutFragment.getResourceId(btr3AboutFragment != currentFragment));
         tv_about.setText(btr3AboutFragment.getTitle(getApplicationContext()));
         tv_about.setTextColor(ContextCompat.getColor(getApplicationContext(), btr3AboutFragment.getTitleColor(btr3AboutFragment != currentFragment)));
         // The toolbar title comes from the fragment itself when it is a Btr3kBaseFragment.
         // Otherwise, if it is EQFm, the fixed EQ string is used.
         if(currentFragment instanceof Btr3kBaseFragment){
            tv_toolbar.setText(((Btr3kBaseFragment) currentFragment).getTitle(getApplicationContext()));
         }else if(currentFragment instanceof EQFm){
            tv_toolbar.setText(getString(R.string.fiio_eq));
         }
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Matches the addActivity call in onCreate.
      ActivityStack.getInstance().removeActivity(this);
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.ib_control) {
         // The request code lets onActivityResult close this screen when the settings screen
         // returns the restore result.
         startActivityForResult(new Intent(Btr3kActivity.this,Btr3kMoreActivity.class), BTR3K_REQUEST_CODE_RESTORE);
      } else if (id == R.id.ll_state) {
         //状态界面
         showFragment(fragmentList.get(0));
      } else if (id == R.id.ll_eq) {
         //音效界面
         showFragment(fragmentList.get(1));
      } else if (id == R.id.ll_filter) {
         //滤波界面
         showFragment(fragmentList.get(2));
      } else if (id == R.id.ll_explain) {
         //说明界面
         showFragment(fragmentList.get(3));
      }
   }

   /**
    * The dialog is built only on the first call and then reused. Only the message text changes on
    * later calls.
    */
   private void showNotificationDialog(String notification) {
      if (notificationDialog == null) {
         CommonDialog.CommonDialogBuilder notificationBuilder = new CommonDialog.CommonDialogBuilder(this);
         notificationBuilder.setTheme(R.style.default_dialog_theme);
         notificationBuilder.inflateContent(R.layout.common_notification_dialog);
         notificationBuilder.setCancelable(true);
         notificationBuilder.setOnClickListener(R.id.btn_notification_confirm, this);
         notificationBuilder.setGravity(Gravity.CENTER);
         notificationDialog = notificationBuilder.create();
      }

      ((TextView) notificationDialog.findView(R.id.tv_notification))
              .setText(notification);
      notificationDialog.show();
   }

   @Override
   protected void handleMessageFromService(Message msg) {
      switch (msg.what) {
         // This is the delayed message queued by the disconnect branch below.
         case 1:
            finish();
            break;
         // device disconnected
         case 262146:
            ToastHelper.getInstance().showToast(getString(R.string.fiio_q5_disconnect));
            // The two-second delay lets the toast be seen. When message 1 arrives back here, case
            // 1 finishes the screen.
            mHandler.sendEmptyMessageDelayed(1, 2000);
            break;
         // data received from the device
         case 262144:
            String message = (String) msg.obj;
            if (message == null || message.isEmpty()) {
               // Null or empty text is dropped before any fragment sees it.
               return;
            }
            // Only the first visible tab, checked in the order state, EQ, audio, receives the
            // text. Hidden fragments report not visible, so the about tab, or no visible tab at
            // all, means the text is ignored.
            if (fragmentList.get(0) != null && fragmentList.get(0).isVisible()) {
               ((Btr3kStateFragment) fragmentList.get(0)).handlerMessageFromService(message);
            } else if (fragmentList.get(1) != null && fragmentList.get(1).isVisible()) {
               ((EQFm) fragmentList.get(1)).handlerMsgFromServer(message);
            } else if (fragmentList.get(2) != null && fragmentList.get(2).isVisible()) {
               ((Btr3kAudioFragment) fragmentList.get(2)).handlerMessageFromService(message);
            }
            break;
      }
   }
}
