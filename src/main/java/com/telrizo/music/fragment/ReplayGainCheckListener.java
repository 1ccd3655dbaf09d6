/*
 * Handles the master replay gain checkbox. Checking it enables the two type boxes and checks the
 * one saved as replay_gain_type: 1 picks the first box, and any other value picks the second.
 * Unchecking it unchecks and disables both.
 */
package com.telrizo.music.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrizo.controlmoduel.storage.PreferenceStore;

class ReplayGainCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingMenuFragment settingsFragment;
	final CheckBox typeOneBox;
	final CheckBox typeTwoBox;
	
	ReplayGainCheckListener(SettingMenuFragment fragment, CheckBox typeOneBox, CheckBox typeTwoBox) {
		settingsFragment = fragment;
		this.typeOneBox = typeOneBox;
		this.typeTwoBox = typeTwoBox;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only user presses count, so setChecked calls made by code do not run this logic.
		if (!buttonView.isPressed()) {
			return;
		}
		if (isChecked) {
			int state = PreferenceStore.getInstance("replay_gain").getInt("replay_gain_type", 1);
			if (state == 1) {
				typeOneBox.setChecked(true);
				typeTwoBox.setChecked(false);
			} else {
				typeOneBox.setChecked(false);
				typeTwoBox.setChecked(true);
			}
			typeOneBox.setEnabled(true);
			typeTwoBox.setEnabled(true);
		} else {
			typeOneBox.setEnabled(false);
			typeTwoBox.setEnabled(false);
			typeOneBox.setChecked(false);
			typeTwoBox.setChecked(false);
		}
	}
}
