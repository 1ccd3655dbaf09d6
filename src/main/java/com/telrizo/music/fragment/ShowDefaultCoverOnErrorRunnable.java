/*
 * When a playing-cover query reports an error, shows the default cover on the request's cover
 * view, posted through the fragment's handler.
 */
package com.telrizo.music.fragment;

import com.telrizo.music.image2.WallpaperUtils;

class ShowDefaultCoverOnErrorRunnable implements Runnable {
	final PlayingCoverCallback owner;
	
	ShowDefaultCoverOnErrorRunnable(PlayingCoverCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.owner.coverView.setImageDrawable(WallpaperUtils.getDefaultDrawable());
	}
}
