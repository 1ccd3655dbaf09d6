/*
 * Runs the main screen for this device, where a bottom bar of four tabs switches between a state
 * fragment, an EQFm, an audio fragment and an about fragment placed in frame_fragment. The
 * fragments are built in onCreate and kept in fragmentList at fixed indexes that onClick,
 * showFragment and handleMessageFromService all depend on. showFragment hides the old fragment,
 * adds or shows the new one, then restyles every tab and the toolbar title. String data from the
 * service goes to the visible fragment, code 262146 shows a toast and queues message 1, which
 * finishes the activity, and the toolbar control button opens Lc_bt2MoreActivity, whose result 13
 * closes this screen too.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.eq.ui.EQFm;
import com.telrizo.controlmoduel.model.lc_bt2.fragment.Lc_bt2AboutFragment;
import com.telrizo.controlmoduel.model.lc_bt2.fragment.Lc_bt2AudioFragment;
import com.telrizo.controlmoduel.model.lc_bt2.fragment.Lc_bt2BaseFragment;
import com.telrizo.controlmoduel.model.lc_bt2.fragment.Lc_bt2StateFragment;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class Lc_bt2Activity extends ServiceActivity implements View.OnClickListener {
   private static final String TAG = "Lc_bt2Activity";
   /**
    * Same values as the literal 12 passed to startActivityForResult in onClick and the 12 and 13
    * tested in onActivityResult; a change here must be made there as well.
    */
   public static final int LC_BT2_REQUEST_CODE_RESTORE = 12;
   public static final int LC_BT2_RESULT_CODE_RESTORE = 13;
   /**
    * Built on the first showNotificationDialog call and reused afterwards; only its message text
    * changes between calls.
    */
   private CommonDialog notificationDialog;
   private LinearLayout state_click;
   private LinearLayout eq_click;
   private LinearLayout filter_click;
   private LinearLayout explain_click;
   /**
    * Fragment now in frame_fragment; null until the first showFragment call, which is why that
    * call takes the plain add branch.
    */
   private Fragment currentFragment;
   /**
    * Holds exactly four fragments after initFragment in the order state, EQ, audio, about;
    * showFragment casts indexes 0, 2 and 3 and a different order would throw ClassCastException.
    */
   private List<Fragment> fragmentList = new ArrayList<>();
   private boolean isHidden;
   private TextView tv_toolbar;
   private TextView tv_eq;
   private TextView tv_state;
   private TextView tv_bottom_filter;
   private TextView tv_about;
   private ImageButton ib_eq;
   private ImageButton ib_state;
   private ImageButton ib_filter;
   private ImageButton ib_about;

   /**
    * Rebuilds the four tab fragments and shows the state one; the list is cleared first so a
    * second call still leaves exactly four entries at indexes 0 to 3.
    */
   private void initFragment() {
      if(!this.fragmentList.isEmpty()) {
         this.fragmentList.clear();
      }

      removeRestoredFragments();

      Lc_bt2StateFragment stateFragment = new Lc_bt2StateFragment();
      EQFm eqFragment = new EQFm();
      Lc_bt2AudioFragment audioFragment = new Lc_bt2AudioFragment();
      Lc_bt2AboutFragment aboutFragment = new Lc_bt2AboutFragment();
      this.fragmentList.add(stateFragment);
      this.fragmentList.add(eqFragment);
      this.fragmentList.add(audioFragment);
      this.fragmentList.add(aboutFragment);
      // currentFragment is still null here, so showFragment adds the state fragment without hiding
      // anything.
      this.showFragment(stateFragment);
   }

   /**
    * The toolbar's own title is blanked because tv_toolbar carries the title, which showFragment
    * sets for each fragment.
    */
   private void initToolbar() {
      Toolbar toolbar = this.findViewById(R.id.tb_toolbar);
      this.tv_toolbar = this.findViewById(R.id.tv_toolbar);
      toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
      toolbar.setTitle("");
      this.setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new NavigationBackListener(this));
      ImageView controlButton = this.findViewById(R.id.ib_control);
      // A click on ib_control reaches onClick, which starts Lc_bt2MoreActivity with request code
      // 12.
      controlButton.setOnClickListener(this);
   }

   /**
    * Keeps each tab's icon and label for showFragment to restyle and routes all four tab clicks to
    * onClick; it has to run before initFragment, whose showFragment call writes to these views.
    */
   private void initView() {
      LinearLayout stateLayout = this.findViewById(R.id.ll_state);
      this.ib_state = this.findViewById(R.id.ib_state);
      this.tv_state = this.findViewById(R.id.tv_bottom_state);
      stateLayout.setOnClickListener(this);
      LinearLayout eqLayout = this.findViewById(R.id.ll_eq);
      this.ib_eq = this.findViewById(R.id.ib_eq);
      this.tv_eq = this.findViewById(R.id.tv_bottom_eq);
      eqLayout.setOnClickListener(this);
      LinearLayout filterLayout = this.findViewById(R.id.ll_filter);
      this.ib_filter = this.findViewById(R.id.ib_filter);
      this.tv_bottom_filter = this.findViewById(R.id.tv_bottom_filter);
      filterLayout.setOnClickListener(this);
      LinearLayout explainLayout = this.findViewById(R.id.ll_explain);
      this.ib_about = this.findViewById(R.id.ib_explain);
      this.tv_about = this.findViewById(R.id.tv_bottom_explain);
      explainLayout.setOnClickListener(this);
   }

   /**
    * Three cases: a different fragment hides the current one and is added on first use or shown
    * after that; the first fragment is just added; the same fragment or null starts no
    * transaction. Tabs and title are refreshed in every case as long as some fragment is current.
    * Example: from the state tab, a click on ll_eq hides the state fragment, adds EQFm and makes
    * it current.
    */
   private void showFragment(Fragment fragment) {
      // Asking for the fragment already shown commits nothing but still falls through to the tab
      // refresh below.
      if(this.currentFragment != null && fragment != null && this.currentFragment != fragment) {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         if(!fragment.isAdded()) {
            // isAdded tells whether the fragment was put into the container before; adding it a
            // second time would fail, so later visits use show instead.
            transaction.hide(this.currentFragment).add(R.id.frame_fragment, fragment).commit();
         } else {
            transaction.hide(this.currentFragment).show(fragment).commit();
         }

         this.currentFragment = fragment;
      } else if(fragment != null && this.currentFragment == null) {
         this.getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment, fragment).commit();
         this.currentFragment = fragment;
      }

      // refresh the bottom tabs and the toolbar title for the shown fragment
      if(this.currentFragment !=
         null)
      {
         // inactive is true for every tab except the shown one and is passed to the fragment's
         // getResourceId and getTitleColor, which return the icon resource and text color resource
         // used here.
         Lc_bt2StateFragment stateFragment = (Lc_bt2StateFragment)this.fragmentList.get(0);
         boolean inactive = stateFragment != this.currentFragment;
         this.ib_state.setImageResource(stateFragment.getResourceId(inactive));
         this.tv_state.setText(stateFragment.getTitle(this.getApplicationContext()));
         this.tv_state.setTextColor(ContextCompat.getColor(this.getApplicationContext(), stateFragment.getTitleColor(inactive)));
         // The EQ tab has no such fragment methods, so its label, drawables and colors are fixed
         // here: the _p drawable and new_btr3_bottom_text_color when EQFm is shown, the _n
         // drawable and white_60 otherwise.
         boolean eqInactive = !(this.currentFragment instanceof EQFm);
         this.tv_eq.setText(this.getString(R.string.fiio_eq));
         this.ib_eq.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), eqInactive?R.drawable.btn_q5s_tabbar_eq_n:R.drawable.btn_q5s_tabbar_eq_p));
         this.tv_eq.setTextColor(ContextCompat.getColor(this.getApplicationContext(), eqInactive?R.color.white_60:R.color.new_btr3_bottom_text_color));
         Lc_bt2AudioFragment audioFragment = (Lc_bt2AudioFragment)this.fragmentList.get(2);
         inactive = audioFragment != this.currentFragment;
         this.ib_filter.setImageResource(audioFragment.getResourceId(inactive));
         this.tv_bottom_filter.setText(audioFragment.getTitle(this.getApplicationContext()));
         this.tv_bottom_filter.setTextColor(ContextCompat.getColor(this.getApplicationContext(), audioFragment.getTitleColor(inactive)));
         Lc_bt2AboutFragment aboutFragment = (Lc_bt2AboutFragment)this.fragmentList.get(3);
         inactive = aboutFragment != this.currentFragment;
         this.ib_about.setImageResource(aboutFragment.getResourceId(inactive));
         this.tv_about.setText(aboutFragment.getTitle(this.getApplicationContext()));
         this.tv_about.setTextColor(ContextCompat.getColor(this.getApplicationContext(), aboutFragment.getTitleColor(inactive)));
         // The toolbar text comes from the fragment's getTitle when it is an Lc_bt2BaseFragment;
         // the EQFm branch is reached only when it is not one.
         if(this.currentFragment instanceof Lc_bt2BaseFragment) {
            this.tv_toolbar.setText(((Lc_bt2BaseFragment)this.currentFragment).getTitle(this.getApplicationContext()));
         } else if(this.currentFragment instanceof EQFm) {
            this.tv_toolbar.setText(this.getString(R.string.fiio_eq));
         }
      }

   }

   /**
    * Builds the dialog once, then on each call puts message into tv_notification and shows it; its
    * confirm button uses this activity as click listener.
    */
   private void showNotificationDialog(String message) {
      if(this.notificationDialog == null) {
         CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
         builder.setTheme(R.style.default_dialog_theme);
         builder.inflateContent(R.layout.common_notification_dialog);
         builder.setCancelable(true);
         builder.setOnClickListener(R.id.btn_notification_confirm, this);
         builder.setGravity(Gravity.CENTER);
         this.notificationDialog = builder.create();
      }

      TextView notificationText = (TextView)this.notificationDialog.findView(R.id.tv_notification);
      notificationText.setText(message);
      this.notificationDialog.show();
   }

   @Override
   protected void handleMessageFromService(Message message) {
      // Code 1 finishes, 262144 carries String data for a fragment, and 262146 shows a toast and
      // then sends code 1 after a delay; other codes are ignored.
      switch(message.what) {
      case 1:
         this.finish();
         break;
      case 262144:
         // message.obj must be a String for this cast; null or empty data is dropped.
         String data = (String)message.obj;
         if(data == null || data.isEmpty()) {
            return;
         }

         // forward the data to whichever fragment is visible
         if(this.fragmentList.get(0) != null && this.fragmentList.get(0).isVisible()) {
            ((Lc_bt2StateFragment)this.fragmentList.get(0)).handlerMessageFromService(data);
         } else if(this.fragmentList.get(1) != null && this.fragmentList.get(1).isVisible()) {
            ((EQFm)this.fragmentList.get(1)).handlerMsgFromServer(data);
         } else if(this.fragmentList.get(2) != null && this.fragmentList.get(2).isVisible()) {
            ((Lc_bt2AudioFragment)this.fragmentList.get(2)).handlerMessageFromService(data);
         }
         // The about fragment at index 3 is never passed data, and if none of the first three is
         // visible the data is dropped.
         break;
      case 262146:
         ToastHelper.getInstance().showToast(this.getString(R.string.fiio_q5_disconnect));
         // Queues an empty message with what 1 on mHandler after 2000 ms, the code that case 1
         // handles by finishing the activity.
         this.mHandler.sendEmptyMessageDelayed(1, 2000L);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      // Fires when the activity started from onClick with request 12 sends back result 13; super
      // runs either way.
      if(requestCode == 12 && resultCode == 13) {
         this.finish();
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestFeature has to come before setContentView, which this order keeps.
      this.getWindow().requestFeature(1);
      SharedPreferences preferences = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
      this.isHidden = preferences.getBoolean("hideNavigation", true);
      this.setContentView(R.layout.activity_new_btr3);
      ActivityStack.getInstance().addActivity(this);
      // initToolbar and initView have to run before initFragment, because its showFragment call
      // writes to tv_toolbar and to the tab views those methods look up.
      this.initToolbar();
      this.initView();
      this.initFragment();
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the addActivity call in onCreate, so ActivityStack drops this activity once it
      // is destroyed.
      ActivityStack.getInstance().removeActivity(this);
   }

   @Override
   public void onClick(View view) {
      // Tab layouts map to fragmentList indexes: ll_state 0, ll_eq 1, ll_filter 2, ll_explain 3;
      // any other id, ib_control aside, is ignored.
      int id = view.getId();
      if(id == R.id.ll_eq) {
         this.showFragment(this.fragmentList.get(1));
      } else if(id == R.id.ll_explain) {
         this.showFragment(this.fragmentList.get(3));
      } else if(id == R.id.ll_filter) {
         this.showFragment(this.fragmentList.get(2));
      } else if(id == R.id.ll_state) {
         this.showFragment(this.fragmentList.get(0));
      } else if(id == R.id.ib_control) {
         this.startActivityForResult(new Intent(this, Lc_bt2MoreActivity.class), 12);
      }

   }

   @Override
   protected int getDeviceType() {
      // Same value 6 as returned by the other two activities of this package.
      return 6;
   }
}
