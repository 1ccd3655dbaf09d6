/*
 * Cancels the settings fragment's alertDialog when the attached view is clicked, so that dialog
 * must already exist before any click.
 */
package com.telrizo.music.fragment;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final SettingMenuFragment settingsFragment;
	
	DialogCancelListener(SettingMenuFragment fragment) {
		settingsFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		settingsFragment.alertDialog.cancel();
	}
}
