/*
 * Lets the user pick one of four filters with checkboxes that behave like a single-choice group. A
 * VolumeController is built over the service controller and started. Device text from the service
 * is passed to it. When it reports a profile, the report comes back through FilterListenerAdapter
 * and FilterSelectionRunnable on the UI thread into updateSelection. A user tap checks the chosen
 * box, unchecks the others and sends the index through setFilter. Unchecking the selected box is
 * undone, so it cannot be cleared.
 */
package com.telrizo.controlmoduel.model.btr3kcontrol.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.device.protocol.controller.VolumeController;
import com.telrizo.controlmoduel.device.protocol.view.ProfileView;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class Btr3kFilterActivity extends ServiceActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
   private static final String TAG = Btr3kFilterActivity.class.getSimpleName();
   private boolean isHidden;

   /**
    * Position in this list, view tag and filter index are the same number, from 0 to 3.
    */
   private List<CheckBox> checkBoxList = new ArrayList<>();

   private VolumeController model;

   @Override
   protected int getDeviceType() {
      return 5;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This must come before setContentView.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
      setContentView(R.layout.activity_btr3k_filter);
      ActivityStack.getInstance().addActivity(this);
      initToolbar();
      initViews();
      // initData runs after initViews so checkBoxList is filled before the model can report a
      // selection.
      initData();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      ActivityStack.getInstance().removeActivity(this);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()){
         default:
            break;
      }
   }

   private void initToolbar(){
      Toolbar toolbar= findViewById(R.id.tb_toolbar);
      toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
      toolbar.setTitle("");
      setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new FilterActivityBackListener(this));
   }

   private void initViews() {
      CheckBox cb1 = findViewById(R.id.cb_filter_1);
      CheckBox cb2 = findViewById(R.id.cb_filter_2);
      CheckBox cb3 = findViewById(R.id.cb_filter_3);
      CheckBox cb4 = findViewById(R.id.cb_filter_4);

      checkBoxList.add(cb1);
      checkBoxList.add(cb2);
      checkBoxList.add(cb3);
      checkBoxList.add(cb4);

      for (int i = 0; i < checkBoxList.size(); i++) {
         CheckBox checkBox = checkBoxList.get(i);
         // The tag holds the filter index that is read back in onCheckedChanged and
         // updateSelection.
         checkBox.setTag(i);
         checkBox.setOnCheckedChangeListener(this);
      }
   }

   private void initData() {
      model = new VolumeController(createListener(), getController());
      model.start();
   }

   private ProfileView createListener() {
      return new FilterListenerAdapter(this);
   }

   /**
    * Checks only the box whose tag equals profile and unchecks the rest. For example, profile 2
    * checks the third box. A value outside 0 to 3 leaves every box unchecked.
    */
   final void updateSelection(int profile) {
      for (CheckBox checkBox : checkBoxList) {
         if ((int) checkBox.getTag() != profile) {
            checkBox.setChecked(false);
         } else {
            checkBox.setChecked(true);
         }
      }
   }

   @Override
   protected void handleMessageFromService(Message msg) {
      // A null message is ignored.
      if (msg == null){
         return;
      }
      switch (msg.what) {
         // data received from the device
         case 262144:
            String message = (String) msg.obj;
            if (message == null || message.isEmpty()) {
               return;
            }
            // The model parses the text and reports a selected profile through the adapter's
            // setVersion.
            model.handleCommand(message);
            break;
      }
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // updateSelection's setChecked calls also reach this listener. Handling only pressed boxes
      // keeps those programmatic changes from sending setFilter again.
      if (!buttonView.isPressed()){
         return;
      }
      if (isChecked){
         final int position = (Integer) buttonView.getTag();
         updateSelection(position);
         // The boxes are updated locally before the new filter index is sent.
         model.setFilter(position);
      }else {
         // Checking the box again means the selected filter cannot be cleared by tapping it.
         buttonView.setChecked(true);
      }
   }
}
