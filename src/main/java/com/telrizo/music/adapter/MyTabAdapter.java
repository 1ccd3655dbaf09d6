/*
 * Fragment pager for the local music tabs that pages through a caller-supplied list of fragments
 * and builds a custom tab view with an icon for each position.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telrizo.music.R;

import java.util.List;

public class MyTabAdapter extends FragmentPagerAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<Fragment> fragments;
	/**
	 * One selector per tab, in order; getTabView indexes it by position, so only positions 0 to 4
	 * have an icon and a higher one throws ArrayIndexOutOfBoundsException.
	 */
	private int[] images = new int[]{R.drawable.song_selector,R.drawable.artist_selector,
			R.drawable.album_selector,R.drawable.style_selector,R.drawable.folder_selector};
	
	public MyTabAdapter(FragmentManager fm,Context context,List<Fragment> fragments) {
		super(fm);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's fragment instance itself; FragmentPagerAdapter asks for it only
		// when no fragment is already attached for that position.
		return fragments.get(position);
	}
	
	public View getTabView(int position){
		View view = mInflater.inflate(R.layout.localmusic_tab, null);
		ImageView iconView = view.findViewById(R.id.iv_icon);
		iconView.setImageResource(images[position]);
		// The icon carries its tab position as an Integer tag.
		iconView.setTag(position);
		return view;
	}

}
