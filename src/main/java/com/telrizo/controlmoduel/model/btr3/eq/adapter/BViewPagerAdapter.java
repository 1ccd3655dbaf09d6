/*
 * Serves pages straight from a caller-owned fragment list; the page count is the list size.
 */
package com.telrizo.controlmoduel.model.btr3.eq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class BViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages it has not yet created, so a later change
        // to the list does not replace a page already made.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
