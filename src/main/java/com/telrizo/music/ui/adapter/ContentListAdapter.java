/*
 * Adapts one level of browse results (a list of f) to rows that show an icon, a title and an
 * artist line. For each row, b_2.a(item) picks the song icon or the folder icon and decides
 * whether an artist line is shown. Rows that pass that test are also checked against the song the
 * activity's player is playing. refreshItems swaps the list and redraws the rows, and setActivity
 * must be called before the playing song can be highlighted.
 */
package com.telrizo.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.dlna.activity.DLNAActivity;
import com.geniusgithub.mediaplayer.dlna.control.model.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the folders and items of one DLNA browse level. The item the host activity's player is
 * playing (same path) is drawn in the selected colour.
 */
public class ContentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<f> items;
    private LayoutInflater mInflater;
    private DLNAActivity activity;

    public ContentListAdapter(Context context, ListView listView, List<f> items) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getView never see null; the given list
        // is kept, not copied.
        this.items = (items == null) ? new ArrayList<f>() : items;
    }

    public void setActivity(DLNAActivity activity) {
        this.activity = activity;
    }

    public void refreshItems(List<f> items) {
        this.items = (items == null) ? new ArrayList<f>() : items;
        notifyDataSetChanged();
    }

    public f getContentItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when refreshItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is; every field is set again below, so nothing is left
        // over from its last item.
        if (view == null) {
            view = mInflater.inflate(R.layout.dlna_content_item, parent, false);
        }
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_artist = view.findViewById(R.id.tv_artist);
        f item = items.get(position);
        boolean isAudio = com.geniusgithub.mediaplayer.dlna.a.b_2.a(item);
        iv_icon.setImageResource(isAudio ? R.drawable.song_selector : R.drawable.icon_lv_folder);
        tv_title.setText(item.n());
        tv_artist.setText(isAudio ? item.c() : "");
        // No playing song when no activity has been set or it has no player manager, so no title
        // is highlighted.
        Song playingSong = (activity == null || activity.getMediaPlayerManager() == null)
                ? null : activity.getMediaPlayerManager().getPlayingSong();
        // Only an item that passes the audio test can match, and it matches when item.g() equals
        // the playing song's file path.
        boolean isPlaying = isAudio && playingSong != null && item.g().equals(playingSong.getSong_file_path());
        tv_title.setTextColor(mContext.getResources().getColor(isPlaying ? R.color.dlna_music_playlist_selected : R.color.white));
        return view;
    }
}
