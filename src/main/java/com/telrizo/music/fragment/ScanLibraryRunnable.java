/*
 * Clears the SongQuery, RecordSongDbManager and MemoryPlayDbManager stores on the calling thread,
 * then reports to the settings fragment's handler. It sends what 4 after all three deletes succeed
 * and what 5 if any delete throws. Deletes that already ran before a failure are not undone.
 */
package com.telrizo.music.fragment;

import android.os.Message;

import com.telrizo.music.dao.MemoryPlayDbManager;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;

class ScanLibraryRunnable implements Runnable {
	final SettingScanClickListener owner;
	
	ScanLibraryRunnable(SettingScanClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			// 清空数据
			SongQuery sq = new SongQuery();
			sq.deleteAll();

			RecordSongDbManager rds = new RecordSongDbManager();
			rds.deleteAll();
			MemoryPlayDbManager mrs = new MemoryPlayDbManager();
			mrs.deleteAll();

			// 通知清空完成
			Message msg = new Message();
			msg.what = 4;
			owner.settingsFragment.mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// 通知清空失败
			Message msg = new Message();
			msg.what = 5;
			owner.settingsFragment.mHandler.sendMessage(msg);
		}
	}
}
