/*
 * When posted to the fragment's handler, sets the bitmap from a finished playing-cover query on
 * the cover view held by the request runnable.
 */
package com.telrizo.music.fragment;

import android.graphics.Bitmap;

class SetCoverBitmapRunnable implements Runnable {
	final PlayingCoverCallback owner;
	final Bitmap bitmap;
	
	SetCoverBitmapRunnable(PlayingCoverCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		this.owner.owner.coverView.setImageBitmap(this.bitmap);
	}
}
