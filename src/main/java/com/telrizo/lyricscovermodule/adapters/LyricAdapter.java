/*
 * Pager adapter that shows one BrowserLyricFm per lyric string, with the list supplied through
 * setLrcRowList.
 */
package com.telrizo.lyricscovermodule.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrizo.lyricscovermodule.ui.BrowserLyricFm;

import java.util.List;

public class LyricAdapter extends FragmentPagerAdapter {
    private List<String> lrcRows;
    public LyricAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if(lrcRows != null){
            return lrcRows.size();
        }
        return 0;
    }

    public String getCurLyric(int position){
        return lrcRows.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        BrowserLyricFm fragment = new BrowserLyricFm();
        fragment.setmLyric(lrcRows.get(position));
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        String name = lrcRows.get(position);
        // The page id is the string's hash, and FragmentPagerAdapter tags its cached fragments by
        // this id, so equal lyric strings share an id.
        return name.hashCode();
    }

    public void setLrcRowList(List<String> list){
        this.lrcRows = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so a newly set lyric list is shown in full.
        return POSITION_NONE;
    }
}
