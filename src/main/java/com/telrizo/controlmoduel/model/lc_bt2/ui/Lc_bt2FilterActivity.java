/*
 * Connects four check boxes to a VolumeController built on the service controller, so the device's
 * filter choice and the screen stay in step. A user tap checks one box, unchecks the rest and
 * sends setFilter with that box's index; device data from the service goes to handleCommand, and
 * reports come back through FilterListenerAdapter and UpdateSelectionTask into updateSelection on
 * the UI thread. Each box's tag holds its index, and onCheckedChanged acts only on pressed
 * buttons, so programmatic setChecked calls don't send commands back.
 */
package com.telrizo.controlmoduel.model.lc_bt2.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.device.protocol.view.ProfileView;
import com.telrizo.controlmoduel.device.protocol.controller.VolumeController;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lets the user pick one of four filters. The check boxes act as a single-choice group and are
 * kept in step with the device through VolumeController.
 */
public class Lc_bt2FilterActivity extends ServiceActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
   private static final String TAG = "Lc_bt2FilterActivity";
   /**
    * Filled by initViews in the order cb_filter_1 to cb_filter_4, so list index, tag and filter
    * position are the same number.
    */
   private List<CheckBox> checkBoxList = new ArrayList<>();
   private boolean isHidden;
   /**
    * Built in initData and null before that; handleMessageFromService and onCheckedChanged both
    * dereference it.
    */
   private VolumeController model;

   private ProfileView createListener() {
      return new FilterListenerAdapter(this);
   }

   /**
    * Runs after initViews in onCreate, so the list is full before start() can lead to a setVersion
    * callback and an updateSelection call.
    */
   private void initData() {
      this.model = new VolumeController(this.createListener(), this.getController());
      this.model.start();
   }

   private void initToolbar() {
      Toolbar toolbar = this.findViewById(R.id.tb_toolbar);
      toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
      toolbar.setTitle("");
      this.setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new FilterBackListener(this));
   }

   private void initViews() {
      CheckBox filter1 = this.findViewById(R.id.cb_filter_1);
      CheckBox filter2 = this.findViewById(R.id.cb_filter_2);
      CheckBox filter3 = this.findViewById(R.id.cb_filter_3);
      CheckBox filter4 = this.findViewById(R.id.cb_filter_4);
      this.checkBoxList.add(filter1);
      this.checkBoxList.add(filter2);
      this.checkBoxList.add(filter3);
      this.checkBoxList.add(filter4);

      // each check box carries its index as tag
      for(int i = 0; i < this.checkBoxList.size(); ++i) {
         CheckBox box = this.checkBoxList.get(i);
         // updateSelection and onCheckedChanged cast this tag back to Integer, so it must stay an
         // Integer index.
         box.setTag(Integer.valueOf(i));
         box.setOnCheckedChangeListener(this);
      }

   }

   /**
    * Checks only the box whose tag equals position and unchecks the rest; for position 2 the third
    * box is checked, and a position outside 0 to 3 leaves all four unchecked.
    */
   final void updateSelection(int position) {
      Iterator<CheckBox> iterator = this.checkBoxList.iterator();

      while(iterator.hasNext()) {
         CheckBox box = iterator.next();
         if(((Integer)box.getTag()).intValue() != position) {
            // These setChecked calls fire onCheckedChanged, which returns at once because the
            // buttons aren't pressed.
            box.setChecked(false);
         } else {
            box.setChecked(true);
         }
      }

   }

   @Override
   protected void handleMessageFromService(Message message) {
      // Only code 262144 with non-empty String data reaches the controller; the case falls into
      // the empty default, so nothing else runs.
      if(message != null) {
         switch(message.what) {
         case 262144:
            String data = (String)message.obj;
            if(data == null || data.isEmpty()) {
               return;
            }

            this.model.handleCommand(data);
         default:
         }
      }
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // isPressed is false for changes made through setChecked in code, which keeps
      // updateSelection and device reports from sending setFilter again.
      if(!button.isPressed()) {
         return;
      } else if(!isChecked) {
         // the selected filter cannot be unchecked by the user
         button.setChecked(true);
      } else {
         // The tag gives the index, 0 to 3; the screen is updated before setFilter sends that
         // index to the device.
         int position = ((Integer)button.getTag()).intValue();
         this.updateSelection(position);
         this.model.setFilter(position);
      }

   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      default:
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // requestFeature has to come before setContentView, which this order keeps.
      this.getWindow().requestFeature(1);
      PreferenceStore store = PreferenceStore.getInstance("setting");
      this.isHidden = store.getBoolean("hideNavigation", true);
      this.setContentView(R.layout.activity_lc_bt2_filter);
      // Paired with the removeActivity call in onDestroy.
      ActivityStack.getInstance().addActivity(this);
      this.initToolbar();
      this.initViews();
      this.initData();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      ActivityStack.getInstance().removeActivity(this);
   }

   @Override
   protected int getDeviceType() {
      // Same value 6 as the other activities of this package.
      return 6;
   }
}
