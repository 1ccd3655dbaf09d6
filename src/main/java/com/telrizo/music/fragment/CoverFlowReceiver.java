/*
 * Relays two broadcasts to a MyListMainCoverFlowFragment. The player broadcast toggles the cover
 * play control. The cover-update broadcast rebuilds the fragment's Glide loader, then creates a
 * new CoverFlowLoadSongRunnable for the fragment's current position, keeps it in mLoadSongRunnable
 * and posts it on the fragment's handler.
 */
package com.telrizo.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CoverFlowReceiver extends BroadcastReceiver {
	final MyListMainCoverFlowFragment fragment;
	
	CoverFlowReceiver(MyListMainCoverFlowFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "com.telrizo.musicalone.player.brocast":
			this.fragment.setCoverPlayShowOrHide();
			break;
		case "com.telrizo.music.action_update_cover":
			this.fragment.initGlideLoader();
			this.fragment.mLoadSongRunnable = this.fragment.new CoverFlowLoadSongRunnable(this.fragment.position);
			this.fragment.mHandler.post(this.fragment.mLoadSongRunnable);
			break;
		}
	}
}
