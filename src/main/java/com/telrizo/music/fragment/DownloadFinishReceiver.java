/*
 * Reloads the main play cover after a download-finish broadcast. It does so only when the fragment
 * has a target song whose file path matches the download path, whose track matches the download
 * track, and when the download type is 0.
 */
package com.telrizo.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.signature.StringSignature;

class DownloadFinishReceiver extends BroadcastReceiver {
	final MainPlayFragment fragment;
	
	DownloadFinishReceiver(MainPlayFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		switch (action){
			case "com.telrizo.downloadFinish":
				Log.i("MainPlayFragment", "onReceive: DOWNLOAD FINISH !!");
				int downloadType=intent.getIntExtra("com.telrizo.downloadType",-1);
				String filePath =intent.getStringExtra("com.telrizo.downloadFilePath");
				int downloadTrack = intent.getIntExtra("com.telrizo.downloadTrack",-1);
				if (this.fragment.targetSong != null) {
					// Only cue and sacd songs use their real track; other songs keep -1, which
					// equals the intent's default when no track extra is sent. For example, a
					// plain song at path P matches an intent with path P, no track extra and type
					// 0, and a cue song on track 3 needs track 3.
					int songTrack=-1;
					if (this.fragment.targetSong.getIs_cue() || this.fragment.targetSong.getIs_sacd()) {
						songTrack = this.fragment.targetSong.getSong_track();
					}
					String targetSongPath=this.fragment.targetSong.getSong_file_path();
					if (targetSongPath.equals(filePath)&&songTrack == downloadTrack&&downloadType==0) {
						this.fragment.requestBuilder.load(fragment.targetSong).signature(new StringSignature(targetSongPath)).into(this.fragment.iv_playmain_vpitem);
					}
				}
		}
	}
}
