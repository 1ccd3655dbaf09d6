/*
 * Receives the results of a playing-cover query and posts each one to the main play fragment's
 * handler, but only if that handler is non-null. Loading and error both show the default cover,
 * and a finished bitmap is set on the cover view.
 */
package com.telrizo.music.fragment;

import android.graphics.Bitmap;
import android.os.Handler;

import com.telrizo.blinker.query.ImageQuery;

class PlayingCoverCallback implements ImageQuery.ImageQueryCallback {
	final PlayingCoverRequestRunnable owner;
	
	PlayingCoverCallback(PlayingCoverRequestRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoading() {
		Handler handler = this.owner.fragment.mHandler;
		if (handler != null) {
			handler.post(new ShowDefaultCoverOnLoadingRunnable(this));
		}
	}
	
	@Override
	public void onError(String msg) {
		Handler handler = this.owner.fragment.mHandler;
		if (handler != null) {
			handler.post(new ShowDefaultCoverOnErrorRunnable(this));
		}
	}
	
	@Override
	public void onFinish(Bitmap bm) {
		Handler handler = this.owner.fragment.mHandler;
		if (handler != null) {
			handler.post(new SetCoverBitmapRunnable(this, bm));
		}
	}
}
