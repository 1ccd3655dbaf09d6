/*
 * Receives the Song loaded for one pager page and fills that page's views with its name, artist,
 * quality icon and a format summary. It runs on the main thread, as set by the adapter's stream,
 * and reaches the page only through a weak reference, so a page whose view has been collected is
 * left alone.
 */
package com.telrizo.vehicleMode.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CommonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

class SongInfoObserver implements Observer<Song> {
    final VehiclePagerAdapter pagerAdapter;
    final WeakReference viewReference;

    SongInfoObserver(VehiclePagerAdapter pagerAdapter, WeakReference viewReference) {
        this.pagerAdapter = pagerAdapter;
        this.viewReference = viewReference;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Song song) {
        if (song == null) {
            return;
        }
        // The page may have been collected while the song loaded in the background; then there is
        // nothing to fill.
        View itemView = (View) viewReference.get();
        if (itemView == null) {
            return;
        }
        //歌曲信息部分
        TextView tv_song_name = itemView.findViewById(R.id.tv_song_name);//显示歌名
        TextView tv_song_artist = itemView.findViewById(R.id.tv_song_artist);//显示歌手
        TextView tv_songInfo = itemView.findViewById(R.id.tv_songInfo);//文件详细信息
        ImageView iv_quality = itemView.findViewById(R.id.iv_quality);//音质
        //1,显示歌曲名
        tv_song_name.setText(song.getSong_name());
        //2,显示歌手
        tv_song_artist.setText(song.getSong_artist_name());
        //更新音质图像
        int mainPlayResourceQuality = CommonUtil.getMainPlayResourceQuality(song);
        // The unboxed Short compares as the int -1; that result hides the quality icon, and any
        // other value is used as the icon's background resource.
        if (mainPlayResourceQuality == new Short("-1")) {
            iv_quality.setVisibility(View.GONE);
        } else {
            iv_quality.setBackgroundResource(mainPlayResourceQuality);
            iv_quality.setVisibility(View.VISIBLE);
        }
        //3,显示文件详细信息（格式,采样率,编码率,比特率）
        String songInfo = pagerAdapter.getSongInfoString(song);
        if (songInfo == null) {
            return;
        }
        tv_songInfo.setText(songInfo);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
