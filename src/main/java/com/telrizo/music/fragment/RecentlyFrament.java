/*
 * Shows recent plays in a RecyclerView backed by RecentlyAdapter, using the host
 * NavigationActivity as context. The host pushes data in through setRecordSongList and
 * setPlayingSong. A RecentlyGlideHandler is registered with MessageController under
 * "RecentlyFrament" from onCreate until onDestroyView. The item click listener must be set before
 * an adapter is built, because it is handed to the adapter's constructor.
 */
package com.telrizo.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.message.MessageController;

import com.telrizo.music.activity.NavigationActivity;
import com.telrizo.music.adapter.RecentlyAdapter;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.R;

import java.util.List;

public class RecentlyFrament extends Fragment {
	private static final String TAG = "RecentlyFrament";
	private RecyclerView mRecyclerView;

	private RecentlyAdapter mRecentlyAdapter;
	public OnItemClickListener2 mOnItemClickListener;
	private Handler mHandler = new RecentlyGlideHandler(this);

	private NavigationActivity mainNewActivity1;

	public static RecentlyFrament newInstance() {
		return new RecentlyFrament();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			mainNewActivity1 = (NavigationActivity) context;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Covers the case where onAttach left the field null.
		if (mainNewActivity1 == null)
			mainNewActivity1 = (NavigationActivity) getActivity();
		MessageController.getInstance().registerHandler("RecentlyFrament",mHandler);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recently_layout, container, false);
		mRecyclerView = rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// The adapter gets the listener value as it is now, so a later setOnItemClickListener call
		// does not reach this adapter.
		mRecentlyAdapter  = new RecentlyAdapter(mainNewActivity1,mOnItemClickListener,mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mainNewActivity1));

		mRecyclerView.setAdapter(mRecentlyAdapter);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MessageController.getInstance().unregisterHandler("RecentlyFrament");
		if (mHandler!=null){
			// Clearing pending callbacks and messages keeps them from running after the view is
			// gone.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	public void setOnItemClickListener(OnItemClickListener2 listener) {
		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener2 {
		void onItemClick(View view, int position);
	}

	/**
	 * Does nothing until an adapter exists.
	 */
	public void setPlayingSong(Song song,int states) {
		if (mRecentlyAdapter != null) {
			mRecentlyAdapter.setPlayingSong(song,states);
		}
	}

	/**
	 * If an adapter exists, its Glide loader is rebuilt before the list is replaced. With no
	 * adapter but a RecyclerView, a new adapter is built and attached first. Before onCreateView
	 * neither exists, and the data is dropped.
	 */
	public void setRecordSongList(List<RecordSong> recordSongList, Song playingSong, int states) {
		if (mRecentlyAdapter != null) {
			mRecentlyAdapter.initGlideLoader();
			mRecentlyAdapter.setRecordSongList(recordSongList, playingSong, states);
		} else {
			if (mRecyclerView != null) {
				mRecentlyAdapter = new RecentlyAdapter(mainNewActivity1, mOnItemClickListener, mRecyclerView);
				mRecyclerView.setAdapter(mRecentlyAdapter);
				mRecentlyAdapter.setRecordSongList(recordSongList, playingSong, states);
			}
		}
	}
}
