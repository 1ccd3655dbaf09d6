/*
 * Acts as a handler that turns numeric messages into cover changes on the main play fragment's
 * iv_playmain_vpitem. Depending on the message, it resumes or pauses the fragment's Glide
 * requests, loads the default cover, loads a song's cover, or shows a bitmap carried in the
 * message.
 */
package com.telrizo.music.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.telrizo.music.db.bean.Song;

class MainPlayHandler extends Handler {
	final MainPlayFragment fragment;
	
	MainPlayHandler(MainPlayFragment fragment) {
		// The no-argument Handler constructor binds to the looper of the thread that creates it,
		// so it must be built on a thread that has a looper.
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
//		 SD卡挂载
		case 8193:
			Log.i("MainPlayFragment", "handleMessage: ICenterProtocal.SD_MOUNTED");
			Glide.with(fragment).onStart();
			break;
//		 SD卡卸载
		case 8194:
			Log.i("MainPlayFragment", "handleMessage: ICenterProtocal.SD_UMOUNTED");
			Glide.with(fragment).onStop();
			break;
		// 加载默认封面
		case 65538:
			if (fragment.iv_playmain_vpitem != null) {
				fragment.loadCover(fragment.iv_playmain_vpitem, null);
			}
			break;
		// 歌曲加载成功
		case 65539:
			// A null obj falls back to the default cover. A non-null obj with no cover view does
			// nothing.
			if (msg.obj != null && fragment.iv_playmain_vpitem != null) {
				Song targetSong = (Song) msg.obj;
				Log.i("MainPlayFragment", "handleMessage: MSG_LOAD_SONG_SUCCES : " + targetSong);
				// A DLNA song uses its album URL when one is present, and a null or empty URL
				// gives the default cover. Other songs load through the Song object itself.
				if(targetSong.isDlna()){
					if(targetSong.getDlnaAlbumUrl()==null||targetSong.getDlnaAlbumUrl().isEmpty()){
						fragment.loadCover(fragment.iv_playmain_vpitem, null);
					}else{
						fragment.loadDlnaCover(fragment.iv_playmain_vpitem, targetSong.getDlnaAlbumUrl());
					}
				}else {
					fragment.loadCover(fragment.iv_playmain_vpitem, targetSong);
				}
			} else if (msg.obj == null) {
				fragment.loadCover(fragment.iv_playmain_vpitem, null);
			}
			break;
		// 收到封面图片
		case 65540:
			if (msg.obj != null) {
				Bitmap data = (Bitmap) msg.obj;
				fragment.iv_playmain_vpitem.setImageBitmap(data);
			} else {
				fragment.loadCover(fragment.iv_playmain_vpitem, null);
			}
			break;
		// 加载默认封面
		case 65541:
			fragment.loadCover(fragment.iv_playmain_vpitem, null);
			break;
		default:
			break;
		}
	}
}
