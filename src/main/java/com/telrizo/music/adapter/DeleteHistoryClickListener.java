/*
 * Click handler for a history row's delete icon; it removes nothing itself, but sends a broadcast
 * carrying the history item's id through the adapter's context, and the deletion is left to
 * whichever receiver listens for that action.
 */
package com.telrizo.music.adapter;

import android.content.Intent;
import android.view.View;

import com.telrizo.music.db.bean.SearchHistory;

/**
 * 用于点击“删除搜索记录”的逻辑
 */
class DeleteHistoryClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final SearchHistory history;
    DeleteHistoryClickListener(SearchHistoryAdapter adapter, SearchHistory history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.telrizo.music.deletehistory");
        intent.putExtra("searchhistory_id", history.getId());
        adapter.mContext.sendBroadcast(intent);
    }
}
