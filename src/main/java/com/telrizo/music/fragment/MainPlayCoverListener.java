/*
 * Acts as the Glide listener for the main play cover. When a cover loads, it adds a shadow
 * background behind it. When a load fails, it may show the default cover and ask the media player
 * manager to find one. That search starts at once only if the fragment is visible; otherwise the
 * listener sets needReloadCover instead.
 */
package com.telrizo.music.fragment;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.view.NiceImageView;
import com.telrizo.music.R;

class MainPlayCoverListener implements RequestListener<Object, GlideDrawable> {
	final MainPlayFragment fragment;
	final NiceImageView coverView;
	
	MainPlayCoverListener(MainPlayFragment fragment, NiceImageView coverView) {
		this.fragment = fragment;
		this.coverView = coverView;
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		// 生成专辑封面阴影背景
		if (this.fragment.rl_playmain_bg != null) {
			this.fragment.rl_playmain_bg.setBackground(this.fragment.getResources().getDrawable(R.drawable.img_shadow_cover));
		}
		// Returning false lets Glide put the loaded drawable into the target itself.
		return false;
	}

	@Override
	public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
		// The fallback runs only for a Song model, with a manager present, auto search enabled and
		// no BLinkerControlImpl request pending. Every other case returns false and leaves the
		// failure to Glide.
		if (this.fragment.mActivity != null && this.fragment.mActivity.getMediaPlayerManager() != null && !BLinkerControlImpl.getInstant().isRequesting()) {
			if (model != null && model instanceof Song) {
				if (this.fragment.mActivity.getMediaPlayerManager().isAutoSearchCoverAndLyric()) {
					// 没有专辑图片时显示默认封面
					this.coverView.setImageDrawable(WallpaperUtils.getDefaultDrawable());

					// 生成专辑封面阴影背景
					if (this.fragment.rl_playmain_bg != null) {
						this.fragment.rl_playmain_bg.setBackground(this.fragment.getResources().getDrawable(R.drawable.img_shadow_cover));
					}

					if (this.fragment.isVisible) {
						this.fragment.needReloadCover = false;
						this.fragment.mActivity.getMediaPlayerManager().loadCoverInBackground((Song) model);
					} else {
						this.fragment.needReloadCover = true;
					}
					// Returning true tells Glide the failure is handled, so it does not draw its
					// error placeholder over the default cover just set.
					return true;
				}
			}
		}
		return false;
	}
}
