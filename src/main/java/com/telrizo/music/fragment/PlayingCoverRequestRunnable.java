/*
 * When run, starts a playing-cover request through the requester from BLinkerControlImpl. It keeps
 * the fragment and cover view so the PlayingCoverCallback chain can reach the handler and the
 * image view.
 */
package com.telrizo.music.fragment;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.view.NiceImageView;

class PlayingCoverRequestRunnable implements Runnable {
	final MainPlayFragment fragment;
	final NiceImageView coverView;
	
	PlayingCoverRequestRunnable(MainPlayFragment fragment, NiceImageView coverView) {
		this.fragment = fragment;
		this.coverView = coverView;
	}
	
	@Override
	public void run() {
		BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayingCover(new PlayingCoverCallback(this));
	}
}
