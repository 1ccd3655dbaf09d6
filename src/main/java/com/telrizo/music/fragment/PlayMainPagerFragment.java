/*
 * Shows the cover for one page of the main play pager, keyed by the queue index given to
 * newInstance. Android calls onAttach, onCreate and onCreateView before onActivityCreated, so
 * mActivity, requestBuilder, position and both views are set when loading starts there. Loading
 * takes one of two paths. While BLinkerControlImpl is requesting, a PlayingCoverSource observable
 * runs on the single scheduler. Otherwise the position is mapped through CurrentSongMapper on an
 * io thread. Both paths deliver their results on the main thread. updateDownloadImage reloads the
 * cover when a finished download matches song.
 */
package com.telrizo.music.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.glide.GlideRequestListener;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.view.NiceImageView;
import com.telrizo.music.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PlayMainPagerFragment extends Fragment {

	private static final String TAG = "PlayMainPagerFragment";

	// 初始化实例化Fragment
	public static PlayMainPagerFragment newInstance(int num) {
		PlayMainPagerFragment fragment = new PlayMainPagerFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Built in onCreate and used for every cover load on this page. It skips animation, caches
	 * transformed results on disk, falls back to the default drawable on error and attaches
	 * GlideRequestListener.
	 */
	DrawableRequestBuilder<Object> requestBuilder;

	int position;
	MainPlayActivity mActivity;

	RelativeLayout rl_playmain_bg;// 背景图
	NiceImageView iv_playmain_vpitem;// 封面图片
	Song song;

	private void initGlideLoader() {
		Drawable def = WallpaperUtils.getDefaultDrawable();
		requestBuilder = Glide.with(this).from(Object.class).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).error(def).listener(new GlideRequestListener());
	}

	private void startLoadImage() {
		// isDisplay is true only when the playing song's queue index equals this page's position.
		// With no manager or no playing song it stays false.
		MusicServiceClient manager = mActivity.getMediaPlayerManager();
		boolean isDisplay = false;
		if (manager != null && manager.getPlayingSong() != null) {
			isDisplay = manager.getPositionInQueue(manager.getPlayingSong().getId(), manager.getQueue()) == position;
		}

		if (!isDisplay) {
			Observable.timer(50L, TimeUnit.MILLISECONDS);
		}

		// Mapping runs on an io thread, and CurrentSongMapper receives the manager, which may be
		// null. PlaySongObserver gets the result on the main thread, where views can be touched.
		Observable.just(Integer.valueOf(position)).map(new CurrentSongMapper(this, manager)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PlaySongObserver(this));
	}

	private void startLoadLinkerImage() {
		Observable.create(new PlayingCoverSource(this)).subscribeOn(io.reactivex.schedulers.Schedulers.single()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CoverBitmapObserver(this));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Exceptions from either loading path are printed rather than thrown out of the lifecycle
		// call.
		super.onActivityCreated(savedInstanceState);
		try {
			if (BLinkerControlImpl.getInstant().isRequesting()) {
				startLoadLinkerImage();
			} else {
				startLoadImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			mActivity = (MainPlayActivity) context;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取Glide对象
		initGlideLoader();
		position = getArguments() != null ? getArguments().getInt("num") : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainplay_viewpager_item, null);
		view.setOnClickListener(new PlayClickListener(this));

		iv_playmain_vpitem = view.findViewById(R.id.iv_playmain_vpitem);
		rl_playmain_bg = view.findViewById(R.id.rl_playmain_bg);
		rl_playmain_bg.setBackground(null);
		return view;
	}
	
	/**
	 * Adds the shadow background when a cover is ready. It returns false so Glide still sets the
	 * drawable into the target itself.
	 */
	class CoverRequestListener implements RequestListener<Object,GlideDrawable> {

		@Override
		public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
			// 生成专辑封面阴影背景
			if (rl_playmain_bg != null) {
				rl_playmain_bg.setBackground(getResources().getDrawable(R.drawable.img_shadow_cover));
			}
			return false;
		}

		@Override
		public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
			// Only a Song model with auto search enabled and no active BLinker request gets the
			// default cover here and a cover search, whose download reloads the page; returning
			// true keeps Glide from applying its own error drawable.
			if (mActivity != null && mActivity.getMediaPlayerManager() != null
					&& !BLinkerControlImpl.getInstant().isRequesting()) {
				if (model instanceof Song) {
					if (mActivity.getMediaPlayerManager().isAutoSearchCoverAndLyric()) {
						// 没有专辑图片时显示默认封面
						iv_playmain_vpitem.setImageDrawable(WallpaperUtils.getDefaultDrawable());

						// 生成专辑封面阴影背景
						if (rl_playmain_bg != null) {
							rl_playmain_bg.setBackground(getResources().getDrawable(R.drawable.img_shadow_cover));
						}
						mActivity.getMediaPlayerManager().loadCoverInBackground((Song) model);
						return true;
					}
				}
			}
			return false;
		}

	}

	// 下载完成后更新封面
	public void updateDownloadImage(String path, int type) {
		// A download matches when its path equals the song's file path and its type equals the
		// song's track. That track is -1 for songs that are neither cue nor sacd. For example, a
		// cue song on track 3 reloads only for type 3 with the same path, while a plain song
		// reloads for type -1.
		if (song == null) {
			return;
		}

		int songTrack = -1;
		if (song.getIs_cue() || song.getIs_sacd()) {
			songTrack = song.getSong_track();
		}

		String filePath = song.getSong_file_path();
		if (filePath.equals(path) && songTrack == type) {
			requestBuilder.load(song).signature(new StringSignature(filePath)).into(iv_playmain_vpitem);
		}
	}

}
