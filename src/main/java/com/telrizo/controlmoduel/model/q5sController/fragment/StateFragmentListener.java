/*
 * Applies settings callbacks from the SettingsController to the state fragment's views through its
 * package-private fields. Boolean values set the two toggles and their open/close labels, and
 * paired values check one box of an index pair. A percent and a level set the battery text and
 * icon. A version string goes to the activity's callback, and a status map opens the decode
 * dialog. Every setChecked here also fires the fragment's change listener, which ignores it
 * because the box is not pressed.
 */
package com.telrizo.controlmoduel.model.q5sController.fragment;

import android.app.Activity;
import android.util.ArrayMap;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.device.q5s.callback.Q5sSettingsCallback;

class StateFragmentListener implements Q5sSettingsCallback {
    final Q5sStateFragment fragment;

    StateFragmentListener(Q5sStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLabel(String data) {
        this.fragment.tv_decode.setText(data);
    }

    @Override
    public void showTime(String data) {
        if(this.fragment.versionInterface != null){
            this.fragment.versionInterface.onVersionChanged(data);
        }
    }

    @Override
    public void setBypass(int data) {
        // 0 checks index1 and clears index2, 1 does the reverse, and any other value clears both.
        this.fragment.cb_led_index1.setChecked(data == 0? true: false);
        this.fragment.cb_led_index2.setChecked(data == 1? true: false);
    }

    @Override
    public void setVolume(int data) {
        this.fragment.setPowerOffValueText(data);
        // The model converts the index back to a slider ratio, so the label and the slider agree.
        this.fragment.q5sPowerOffSlider.setProgressValue(this.fragment.q5sModel.indexToRatio(data));
    }

    @Override
    public void setMute(boolean data) {
        this.fragment.cb_charge.setChecked(data);
        // The checkbox is always updated. The label needs the activity for getString, so it is
        // skipped while detached.
        if (this.fragment.getActivity() != null) {
            TextView textView = this.fragment.tv_charge_value;
            Activity activity;
            int i;
            if (data) {
                activity = this.fragment.getActivity();
                i = R.string.state_open;
            } else {
                activity = this.fragment.getActivity();
                i = R.string.state_close;
            }
            textView.setText(activity.getString(i));
        }
    }

    @Override
    public void setLoudness(boolean data) {
        // Same pattern as setMute, applied to the cb_led toggle and its label.
        this.fragment.cb_led.setChecked(data);
        if (this.fragment.getActivity() != null) {
            TextView textView = this.fragment.tv_led_value;
            Activity activity;
            int i;
            if (data) {
                activity = this.fragment.getActivity();
                i = R.string.state_open;
            } else {
                activity = this.fragment.getActivity();
                i = R.string.state_close;
            }
            textView.setText(activity.getString(i));
        }
    }

    @Override
    public void setSwitchState(int data) {
        // Same mapping as setBypass: 0 checks index1, 1 checks index2, any other value clears
        // both.
        this.fragment.cb_charge_index1.setChecked(data == 0? true: false);
        this.fragment.cb_charge_index2.setChecked(data == 1? true: false);
    }

    @Override
    public void setLevel(int percent, int level) {
        this.fragment.tv_battery.setText(percent + "%");
        // level indexes batteryImage, so it must be 0 to 5; percent only feeds the text, so 40
        // shows 40%.
        this.fragment.iv_battery.setBackgroundResource(Q5sStateFragment.batteryImage[level]);
    }

    @Override
    public void setStatusMap(ArrayMap<String, String> data){
        // The reported map is handed to the decode dialog created in the fragment's initViews.
        this.fragment.btr3Dialog.show(data, 2);
    }
}
