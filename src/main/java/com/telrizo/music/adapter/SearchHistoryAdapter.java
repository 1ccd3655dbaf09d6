/*
 * ListView adapter for search history rows, each showing the stored name and a delete icon.
 * getView reuses rows through a holder kept in the view's tag. On every bind it gives the icon a
 * new DeleteHistoryClickListener for the current item, so the removal itself is left to whoever
 * receives that listener's broadcast.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private static final String TAG = "SearchHistoryAdapter";

    private List<SearchHistory> mSearchHistories;
    /**
     * Package-visible so DeleteHistoryClickListener can send its broadcast through this context.
     */
    Context mContext;
    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局

    public SearchHistoryAdapter(Context mContext, List<SearchHistory> searchHistories) {
        this.mContext = mContext;
        mSearchHistories = searchHistories;
        mInflater = LayoutInflater.from(mContext);
    }

    class SearchHistoryViewHolder {
        TextView name;
        ImageView delete;

    }

    public int getCount() {
        return mSearchHistories!= null && !mSearchHistories.isEmpty() ? mSearchHistories.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position goes straight to the list.
        return mSearchHistories != null && !mSearchHistories.isEmpty() ? mSearchHistories.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder searchHistoryViewHolder;
        if (convertView == null) {
            searchHistoryViewHolder = new SearchHistoryViewHolder();
            convertView = mInflater.inflate(R.layout.fiio_item_searchhistory, null);
            searchHistoryViewHolder.name = convertView.findViewById(R.id.tv_searchhistory_name);
            searchHistoryViewHolder.delete = convertView.findViewById(R.id.iv_searchhistory_delete);
            convertView.setTag(searchHistoryViewHolder);
        } else {
            searchHistoryViewHolder = (SearchHistoryViewHolder) convertView.getTag();
        }
        SearchHistory item = mSearchHistories.get(position);

        searchHistoryViewHolder.name.setText(item.getSearchHistory_name());
        // Set again on every bind, because a recycled row would otherwise delete the item it
        // showed before.
        searchHistoryViewHolder.delete.setOnClickListener(new DeleteHistoryClickListener(this, item));
        return convertView;

    }

    /**
     * Replaces the list and refreshes; a null list shows as empty because getCount then returns 0.
     */
    public void setmSearchHistories(List<SearchHistory> searchHistories) {
        this.mSearchHistories = searchHistories;
        notifyDataSetChanged();
    }

}
