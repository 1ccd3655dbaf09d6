/*
 * Forwards clicks to the main play activity's onViewClick. Clicks are ignored while
 * BLinkerControlImpl is requesting or when the fragment has no activity.
 */
package com.telrizo.music.fragment;

import android.view.View;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class MainPlayClickListener implements View.OnClickListener {
	final MainPlayFragment fragment;
	
	MainPlayClickListener(MainPlayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		boolean isRequesting = BLinkerControlImpl.getInstant().isRequesting();
		if (isRequesting) {
			return;
		}

		if (fragment.mActivity != null) {
			fragment.mActivity.onViewClick();
		}
	}
}
