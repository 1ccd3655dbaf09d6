/*
 * ListView adapter for search results, where each SearchData is a song, album, artist or style
 * entry. getView reuses row views through a holder kept in the view's tag. It fills the name and
 * the second line according to the entry kind, then loads a 384 by 384 cover for the same entry
 * through one shared Glide request. The constructor registers a scroll listener that pauses those
 * requests during a fling and records the scroll status. setSearchDataList replaces the whole list
 * and refreshes the view.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.entity.SearchData;
import com.telrizo.music.image2.GlideUtils;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchDataAdapter extends BaseAdapter {
    private static final boolean DEBUG = false;
    private static final String TAG = FiiOAdpater.class.getSimpleName();
    Context context;
    private List<SearchData> searchDataList;
    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
    private LruCache<String, Bitmap> mMemoryCache;
    private ExecutorService mExecutorService;
    private DiskCache mDiskLruCache;
    private ListView mListView;
    /**
     * Written by SearchScrollListener: 0 for idle, 1 for touch scroll, 2 for fling.
     */
    int scrollStauts=0;
    /**
     * Built once in initGlideLoader and shared by every row's cover load.
     */
    private DrawableRequestBuilder<Object> requestBuilder;

    public SearchDataAdapter(Context context, ListView listView) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mListView = listView;
        mMemoryCache = FiiOApplication.getBitmapCache();
        mDiskLruCache = FiiOApplication.getPlaybackHolder();
        // 创建线程池
        mExecutorService = Executors.newCachedThreadPool();
        // onScrollCallBack is set by a field initializer, which runs before the constructor body,
        // so it is already assigned here even though it is declared at the end of the class.
        mListView.setOnScrollListener(onScrollCallBack);
        initGlideLoader();
    }
    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    class SearchDataViewHolder {
        ImageView cover;
        TextView name;
        TextView artist;
    }
    /**
     * Picks the entry that matches the item's kind, checked in the order song, album, artist,
     * style; an item of none of these kinds gets no load call, and any exception is only printed.
     */
    private void loadBitmaps(ImageView iv, SearchData item) {
        try {
            if (item.isSong()) {
                GlideUtils.loadSized(requestBuilder, iv, 384, 384, item.getSongEntry());
            } else if (item.isAlbum()) {
                GlideUtils.loadSized(requestBuilder, iv, 384, 384, item.getAlbumEntry());
            } else if (item.isArtist()) {
                GlideUtils.loadSized(requestBuilder, iv, 384, 384, item.getArtistEntry());
            } else if (item.isStyle()) {
                GlideUtils.loadSized(requestBuilder, iv, 384, 384,item.getStyleEntry());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return searchDataList!= null && !searchDataList.isEmpty() ? searchDataList.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or a position past the end.
        return searchDataList!= null && position<searchDataList.size() ? searchDataList.get(position) : null;
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDataViewHolder searchDataViewHolder;
        if (convertView == null) {
            searchDataViewHolder = new SearchDataViewHolder();
            convertView = mInflater.inflate(R.layout.fiio_listview_item, null);
            searchDataViewHolder.cover = convertView.findViewById(R.id.iv_listmain_lv_album);
            searchDataViewHolder.name = convertView.findViewById(R.id.tv_listmain_lv_item_song_name);
            searchDataViewHolder.artist = convertView.findViewById(R.id.tv_listmain_lv_item_artist_name);
            convertView.setTag(searchDataViewHolder);
        } else {
            searchDataViewHolder = (SearchDataViewHolder) convertView.getTag();
        }
        // getCount keeps the ListView from asking for more rows than the list holds.
        SearchData searchData = searchDataList.get(position);

        if (searchData.isSong()) {
            searchDataViewHolder.name.setText(searchData.getSongEntry().getSong_name());
            searchDataViewHolder.artist.setText(searchData.getSongEntry().getSong_artist_name());
        } else if (searchData.isAlbum()) {
            searchDataViewHolder.name.setText(searchData.getAlbumEntry().getName());
            // For albums, artists and styles the second line shows the entry count through the
            // tv_list_total format string instead of an artist name.
            searchDataViewHolder.artist.setText(String.format(context.getString(R.string.tv_list_total), searchData.getAlbumEntry().getCount()));


        } else if (searchData.isArtist()) {
            searchDataViewHolder.name.setText(searchData.getArtistEntry().getName());
            searchDataViewHolder.artist.setText(String.format(context.getString(R.string.tv_list_total), searchData.getArtistEntry().getCount()));
        } else if (searchData.isStyle()) {
            searchDataViewHolder.name.setText(searchData.getStyleEntry().getName());
            searchDataViewHolder.artist.setText(String.format(context.getString(R.string.tv_list_total), searchData.getStyleEntry().getCount()));
        }
        // Runs on every bind, not only for new rows, so a recycled row requests the cover of its
        // current item.
        loadBitmaps(searchDataViewHolder.cover, searchData);

        return convertView;

    }

    protected void initGlideLoader() {
        //初始化Glide
        Log.i(TAG, "initGlideLoader: init Glide loader >>>");
        requestBuilder = GlideUtils.defaultRequest(context);
    }

    public void setSearchDataList(List<SearchData> searchDataList) {
        this.searchDataList = searchDataList;
        notifyDataSetChanged();
    }
    AbsListView.OnScrollListener onScrollCallBack=new SearchScrollListener(this);
}
