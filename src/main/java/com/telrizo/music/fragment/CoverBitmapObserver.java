/*
 * Receives one cover bitmap from an RxJava stream and shows it in the play screen's cover image,
 * falling back to the default wallpaper drawable when the stream starts or fails. Each callback
 * also resets the optional background layout to the shadow cover drawable, which is why that view
 * is null-checked every time.
 */
package com.telrizo.music.fragment;

import android.graphics.Bitmap;

import com.telrizo.music.R;
import com.telrizo.music.image2.WallpaperUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CoverBitmapObserver implements Observer<Bitmap> {
    final PlayMainPagerFragment fragment;

    CoverBitmapObserver(PlayMainPagerFragment playMainPagerFragment) {
        this.fragment = playMainPagerFragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The default cover appears as soon as the subscription starts, so an earlier cover is not
        // left visible while the new one loads.
        fragment.iv_playmain_vpitem.setImageDrawable(WallpaperUtils.getDefaultDrawable());
        if (fragment.rl_playmain_bg != null) {
            fragment.rl_playmain_bg.setBackground(fragment.getResources().getDrawable(R.drawable.img_shadow_cover));
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.iv_playmain_vpitem.setImageDrawable(WallpaperUtils.getDefaultDrawable());
        if (fragment.rl_playmain_bg != null) {
            fragment.rl_playmain_bg.setBackground(fragment.getResources().getDrawable(R.drawable.img_shadow_cover));
        }
    }

    @Override
    public void onNext(Bitmap bitmap) {
        fragment.iv_playmain_vpitem.setImageBitmap(bitmap);
        if (fragment.rl_playmain_bg != null) {
            fragment.rl_playmain_bg.setBackground(fragment.getResources().getDrawable(R.drawable.img_shadow_cover));
        }
    }
}
