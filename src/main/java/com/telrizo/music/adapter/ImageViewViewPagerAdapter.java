/*
 * Pager adapter that shows one album cover per page and turns a page tap into either a main-screen
 * callback or a play/pause toggle. The page count comes from the id array given to the constructor
 * or setData, or is fixed at one while the BLinker control reports a request in progress. The
 * cover itself is looked up by page position in the music service client's queue, not in the id
 * array. instantiateItem inflates a page, loads its cover and tags the view with its position,
 * which getItemPosition later compares with the activity's current index to decide which pages
 * notifyDataSetChanged rebuilds. The Glide request builder must exist before any page is built,
 * and the constructor creates it before returning.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.loader.OpenerFactory;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.RecordSongDbManager;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.view.NiceImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageViewViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context mContext;
	private Long[] ImageIDs;
	private MusicServiceClient mediaPlayerManager;//播放逻辑管理类
	private DrawableRequestBuilder<Object> requestBuilder;//Glide requestBuilder
	/**
	 * When true, onClick casts the context to MainPlayActivity, so the context passed in must be
	 * one.
	 */
	private boolean isMainPlay;//不是主界面（专辑封面-歌词界面-通过服务启动的Activity）效果和点击事件与主界面实现不同
	Handler mainHandler;
	private SongQuery songDBManger;
	private RecordSongDbManager recordSongDBManager;
	private ExtraListSongDbManager extraListSongDbManager;
	/**
	 * Runs BLinker cover loads one at a time in submission order, away from the main thread.
	 */
	private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();


	public ImageViewViewPagerAdapter(Context context, Long[] imgIds, boolean isMainPlay,
			MusicServiceClient mediaPlayerManager) {
		this.ImageIDs = imgIds;
		this.mContext = context;
		this.isMainPlay = isMainPlay;
		this.mediaPlayerManager = mediaPlayerManager;
		// Bound to the context's main looper, so anything posted through it runs on the UI thread.
		this.mainHandler = new Handler(mContext.getMainLooper());

		initDB();
		initGlideLoader();
	}
	
	/**
	 * Returns null while a BLinker request is in progress, when the queue is null or empty, or
	 * when the index lies past the queue's end. Otherwise it loads the song for the queued id
	 * using the client's player flag and folder list. Example: with a queue of 3 ids, index 2
	 * loads the third id and index 3 returns null.
	 */
	private Song getSongByIndex(int currentIndex) {
		Song currentSong = null;
		if (BLinkerControlImpl.getInstant().isRequesting()) {
			return null;
		} else {
			if (mediaPlayerManager.getQueue() != null && mediaPlayerManager.getQueue().length > 0) {
				if (currentIndex >= mediaPlayerManager.getQueue().length) return null;
				Long currentId = mediaPlayerManager.getQueue()[currentIndex];
				currentSong = OpenerFactory.loadSongById(mContext, currentId, mediaPlayerManager.getPlayerFlag(), mediaPlayerManager.getFolderMusicList());

			}
		}
		return currentSong;
	}

	private void initDB() {
		songDBManger = new SongQuery();
		extraListSongDbManager = new ExtraListSongDbManager();
		recordSongDBManager = new RecordSongDbManager();
	}

	/**
	 * A DLNA song with a non-empty album URL is loaded straight from that URL, with the default
	 * wallpaper drawable as placeholder and error image. A DLNA song without a URL leaves the
	 * freshly inflated view as it is. Every other case, including a null song, goes through
	 * GlideUtils with the shared request builder.
	 */
	private void loadAlbumCover(ImageView imageView, int position) {
		Song songByIndex = getSongByIndex(position);
		if (songByIndex != null && songByIndex.isDlna()) {
			if (songByIndex.getDlnaAlbumUrl() != null && !songByIndex.getDlnaAlbumUrl().isEmpty()) {
				Glide.with(mContext).load(songByIndex.getDlnaAlbumUrl()).placeholder(WallpaperUtils.getDefaultDrawable()).error(WallpaperUtils.getDefaultDrawable()).into(imageView);
			}
		}else {
			GlideUtils.loadInto(requestBuilder,imageView,songByIndex);
		}
	}

	private void loadBlinkerAlbumCover(ImageView imageView) {
		// The check is repeated here: if the request has ended by now, the default drawable is
		// shown at once instead of queuing a load.
		if (BLinkerControlImpl.getInstant().isRequesting()) {
			singleThreadExecutor.execute(new CoverLoadRunnable(this, imageView));
		} else {
			imageView.setImageDrawable(WallpaperUtils.getDefaultDrawable());
		}
	}

	/**
	 * 清除对象信息
	 */
	public void clear() {
		// Afterwards getCount drops to zero, unless a BLinker request is in progress, in which
		// case it stays at one.
		if (null != ImageIDs && ImageIDs.length > 0)
			ImageIDs = null;
		this.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are the inflated views themselves, so removing the object removes the page.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// While BLinker is requesting, a single page is shown whatever the id array holds.
		if (BLinkerControlImpl.getInstant().isRequesting()) {
			return 1;
		} else {
			if (ImageIDs == null)
				return 0;
			return ImageIDs.length;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		View myview = (View) object;
		// Outside a MainPlayActivity every page returns POSITION_NONE and is rebuilt. In a
		// MainPlayActivity only the page whose tag equals the current index returns POSITION_NONE,
		// so notifyDataSetChanged rebuilds just that page and reloads its cover.
		if (!(mContext instanceof MainPlayActivity)) {
			return POSITION_NONE;
		}
		return ((MainPlayActivity) mContext).getCurrentPagerIdx() == ((Integer) myview.getTag()).intValue() ? POSITION_NONE : POSITION_UNCHANGED;
	}

	/**
	 * 初始化GlideUtils
	 */
	protected void initGlideLoader() {
		requestBuilder = GlideUtils.defaultRequest(mContext);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i("zxy---", "container.getChildCount() : " + container.getChildCount());
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without attaching; the view is added to the container below and removed again
		// in destroyItem.
		View mView = inflater.inflate(R.layout.mainplay_viewpager_item, null);
		mView.setOnClickListener(this);

		NiceImageView imageView = mView.findViewById(R.id.iv_playmain_vpitem);
		container.addView(mView);

		if (BLinkerControlImpl.getInstant().isRequesting()) {
			loadBlinkerAlbumCover(imageView);
		} else {
			loadAlbumCover(imageView, position);
		}


		// getItemPosition reads this Integer tag back to find the page's position.
		mView.setTag(position);
		return mView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return arg0 == arg1;
	}

	@Override
	public void onClick(View v) {
		if (mContext != null) {
			if (isMainPlay) {
				((MainPlayActivity) mContext).onViewClick();
			} else {
				// A non-zero play state together with the setting flag opens the main play screen.
				// Playback is toggled either way, after the activity start is requested.
				int playerState = mediaPlayerManager.getPlayState();
				boolean autoMain = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain");
				if (playerState != 0 && autoMain) {
					mContext.startActivity(new Intent(mContext, MainPlayActivity.class));
				}
				mediaPlayerManager.playOrPause();
			}
		}
	}
	
	public void setData(Long[] ids) {
		// Only the page count follows these ids; covers still come from the service queue.
		this.ImageIDs = ids;
		notifyDataSetChanged();
	}

}
