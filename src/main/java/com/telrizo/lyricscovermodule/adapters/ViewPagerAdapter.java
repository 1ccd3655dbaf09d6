/*
 * Pager adapter over a supplied list of BaseFm pages that also builds custom tab views, titled
 * from the cover and lyric search strings. The highlighted tab is the index last passed to
 * updateTitleColor, and getTabView uses it to color a title when it builds the view.
 */
package com.telrizo.lyricscovermodule.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.lyricscovermodule.ui.BaseFm;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "ViewPagerAdapter";
    private List<BaseFm> fragments;
    private Context context;
    private LayoutInflater mInflater;
    private int curPos = 0;
    /**
     * Tab titles by page index: index 0 is the cover search string and index 1 the lyric search
     * string, so getTabView accepts only positions 0 and 1.
     */
    private int[] titles = new int[]{R.string.online_search_cover,R.string.online_search_lyric};
    public ViewPagerAdapter(FragmentManager fm, Context context, List<BaseFm> fragments) {
        super(fm);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public View getTabView(int position) {
        View view = mInflater.inflate(R.layout.net_search_cover_layout, null);
        TextView textView = view.findViewById(R.id.tv_lyric_cover_title);
        textView.setText(titles[position]);
        // The current tab's title is white and the others use the c7f7f7f color; the color is set
        // only when the view is inflated.
        if (position == curPos){
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.c7f7f7f));
        }
        return view;
    }

    public void setFragments(List<BaseFm> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void updateTitleColor(int position) {
        // Only records the index; tab views already built keep their colors until getTabView is
        // called again.
        this.curPos = position;
    }
}
