/*
 * Fragment pager for the list screen's cover flow that creates one MyListMainCoverFlowFragment per
 * position and tells it that position. The page count is read from the id array on each call, so
 * the array must not be null. setmDataList swaps the array and notifies the pager. While the array
 * holds entries, existing fragments keep their place; only an empty array makes them be removed.
 */
package com.telrizo.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrizo.music.fragment.MyListMainCoverFlowFragment;
import com.telrizo.music.service.MusicServiceClient;

import java.util.ArrayList;
import java.util.List;

public class MyListMainVPFreshAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MyListMainVPFreshAdapter";
    private Long[] mDataList;
    private List<String> mTagList;
    private MusicServiceClient mediaPlayerManager;
    private FragmentManager mFragmentManager;
    private boolean isDataSetChange;


    public MyListMainVPFreshAdapter(FragmentManager fm, Long[] mDataList,
                                    MusicServiceClient mediaPlayerManager) {
        super(fm);
        this.mFragmentManager = fm;
        this.mDataList = mDataList;
        this.mediaPlayerManager = mediaPlayerManager;
        this.mTagList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Throws NullPointerException when the array is null; pass an empty array to show no
        // pages.
        return mDataList.length;
    }

    @Override
    public Fragment getItem(int position) {
        MyListMainCoverFlowFragment fragment = new MyListMainCoverFlowFragment();
        // FragmentPagerAdapter keeps created fragments in the fragment manager and reuses them by
        // position, so this runs once per position unless that fragment is removed.
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        //长度为0时，无状态需要手动更新view
        if (isDataSetChange || (mDataList != null && mDataList.length == 0)) {
            return POSITION_NONE;
        }
        // PagerAdapter's default answer is POSITION_UNCHANGED, so pages keep their fragments
        // across a data change.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void remove(int position) {

    }


    public void setmDataList(Long[] mDataList) {
        this.mDataList = mDataList;
        this.notifyDataSetChanged();
    }

    public void update(int which, String viewType) {

    }
}
