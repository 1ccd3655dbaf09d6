/*
 * State-saving fragment pager for the main play screen, where each page is a PlayMainPagerFragment
 * created for its position. The page count is the id array's length, or one while the BLinker
 * control reports a request in progress, and zero after clearData. getItemPosition always answers
 * POSITION_NONE, so each notifyDataSetChanged removes every page and builds new fragments for the
 * current count.
 */
package com.telrizo.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.fragment.PlayMainPagerFragment;
import com.telrizo.music.service.MusicServiceClient;

import java.util.ArrayList;
import java.util.List;

public class MainPlayVPFreshAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = MyListMainVPFreshAdapter.class.getSimpleName();
    /**
     * Only its length is read here, as the page count.
     */
    private Long[] mDataList;
    private List<String> mTagList;
    private MusicServiceClient mediaPlayerManager;
    private boolean isDataSetChange;


    public MainPlayVPFreshAdapter(FragmentManager fm, Long[] mDataList,
                                  MusicServiceClient mediaPlayerManager) {
        super(fm);
        this.mDataList = mDataList;
        this.mediaPlayerManager = mediaPlayerManager;
        this.mTagList = new ArrayList<>();
    }

    /**
     * 清除对象信息
     */
    public void clearData() {
        if (null != mDataList)
            mDataList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            return 1;
        } else {
            return (mDataList != null) ? mDataList.length : 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return PlayMainPagerFragment.newInstance(position);
    }

    public void updateDownloadImage(ViewGroup container, int index, String nameId, int progress){
        // the shown page's fragment (getItem would make a new one, with no song)
        PlayMainPagerFragment fragment= (PlayMainPagerFragment) instantiateItem(container, index);
        fragment.updateDownloadImage(nameId,progress);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
