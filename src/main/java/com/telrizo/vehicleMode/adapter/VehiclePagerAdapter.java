/*
 * Supplies one page per queue entry to the vehicle-mode song pager, each showing the details of
 * one song. instantiateItem inflates a page, attaches it and starts a load that fetches the Song
 * on the io scheduler through SongByPositionFunction and fills the page on the main thread through
 * SongInfoObserver. The page view doubles as the key object, and setQueue forces every page to be
 * rebuilt. The page count comes from the queue given here, while each song is looked up in the
 * music service client's own queue.
 */
package com.telrizo.vehicleMode.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.loader.OpenerFactory;
import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class VehiclePagerAdapter extends PagerAdapter {
    private static final String TAG = "VehiclePagerAdapter";
    private Context context;
    private MusicServiceClient mediaPlayerManager;
    private Long[] queue;

    public VehiclePagerAdapter(Context context, Long[] queue, MusicServiceClient mediaPlayerManager) {
        this.queue = queue;
        this.context = context;
        this.mediaPlayerManager = mediaPlayerManager;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return queue != null ? queue.length : 0;
    }

    /**
     * Returns null when there is no service client or queue, or when the position falls outside
     * the service's queue; otherwise loads the song for the id at that position with the service's
     * current player flag and folder list.
     */
    final Song loadSongByPosition(int position) {
        if (mediaPlayerManager != null && mediaPlayerManager.getQueue() != null) {
            final int size = mediaPlayerManager.getQueue().length;
            if (position >= 0 && position < size) {
                int playerFlag = mediaPlayerManager.getPlayerFlag();
                Long id = mediaPlayerManager.getQueue()[position];
                return OpenerFactory.loadSongById(context, id, playerFlag, mediaPlayerManager.getFolderMusicList());
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.view_vehicle_info, null);
        container.addView(view);
        requestData(new WeakReference<>((View) view), position);
        return view;
    }


    private void requestData(final WeakReference<View> viewWeakReference, int position) {
        Observable.just(position).map(new SongByPositionFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SongInfoObserver(this, viewWeakReference));
    }

    public void setQueue(Long[] queue) {
        this.queue = queue;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // a new queue reloads all visible song details.
        return POSITION_NONE;
    }

    public String getSongInfoString(Song song) {
        if (song == null) {
            return "";
        }

        String suffix = CommonUtil.getSuffix(song.getSong_file_path());
        String result = "";
        String sample_rate = "";
        // A nonzero hundreds digit keeps one decimal: 44100 gives 441 % 10 = 1, so 44.1 kHz; 48000
        // gives 0, so the integer 48 kHz.
        if (song.getSong_sample_rate() / 100 % 10 > 0) {
            float various_sample_rate = song.getSong_sample_rate() / 1000f;
            sample_rate = various_sample_rate + " kHz";
        } else {
            int sample_rate_kHz = song.getSong_sample_rate() / 1000;
            sample_rate = sample_rate_kHz + " kHz";
        }
        String encoding_rate = song.getSong_encoding_rate() + "bit";
        String bit_rate = song.getSong_bit_rate() + " kbps";

        result = suffix + " | " + sample_rate + " | " + encoding_rate + " | " + bit_rate;
        return result;
    }
}
