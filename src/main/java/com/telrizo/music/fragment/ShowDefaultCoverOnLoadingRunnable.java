/*
 * While a playing-cover query is still loading, shows the default cover on the request's cover
 * view, posted through the fragment's handler.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.image2.WallpaperUtils;

class ShowDefaultCoverOnLoadingRunnable implements Runnable {
	final PlayingCoverCallback owner;
	
	ShowDefaultCoverOnLoadingRunnable(PlayingCoverCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.owner.coverView.setImageDrawable(WallpaperUtils.getDefaultDrawable());
	}
}
