/*
 * Starts a new thread on each click to run ScanLibraryRunnable, so repeated clicks can run several
 * clears at the same time.
 */
package com.telrizo.music.fragment;

import android.view.View;

class SettingScanClickListener implements View.OnClickListener {
	final SettingMenuFragment settingsFragment;
	
	SettingScanClickListener(SettingMenuFragment fragment) {
		settingsFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		new Thread(new ScanLibraryRunnable(this)).start();
	}
}
