package com.telrizo.localmusicmodule.ui;

import android.view.View;
import android.widget.AdapterView;

import com.telrizo.music.db.bean.SearchHistory;

/**
 * Replays a stored search when the user taps a history row. It looks up the SearchHistory at that
 * position, runs searchResult with its name and writes the name into the search box.
 */
class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list, an out-of-range position or a null entry is ignored.
        if (activity.mSearchHistories != null && position >= 0 && position < activity.mSearchHistories.size()) {
            SearchHistory history = activity.mSearchHistories.get(position);

            if (history != null) {
                activity.searchResult(history.getSearchHistory_name());

                activity.ce_search.setText(history.getSearchHistory_name());
            }
        }
    }
}
