/*
 * Message handler that sets the cover-flow screen's cover image and pauses or resumes the
 * fragment's Glide requests. Codes 65537 and 65538 change the cover, and 8193 and 8194 control
 * Glide. Any other code is ignored, and so is a cover message that arrives while the cover view is
 * null.
 */
package com.telrizo.music.fragment;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.image2.WallpaperUtils;

class CoverFlowHandler extends Handler {
    final MyListMainCoverFlowFragment fragment;

    CoverFlowHandler(MyListMainCoverFlowFragment myListMainCoverFlowFragment) {
        this.fragment = myListMainCoverFlowFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Show the default cover
            case 65537:
                if (this.fragment.iv_listmain_vp_cover != null) {
                    this.fragment.iv_listmain_vp_cover.setImageDrawable(WallpaperUtils.getDefaultDrawable());
                    return;
                }
                return;
            // Load the cover of the song carried in message.obj
            case 65538:
                // A non-null obj must be a Song, because it is cast without a type check.
                if (message.obj != null && this.fragment.iv_listmain_vp_cover != null) {
                    Song song = (Song) message.obj;
                    // DLNA songs are loaded straight from their album URL, with the default
                    // drawable as both placeholder and error image. A DLNA song whose URL is null
                    // or empty leaves the current image unchanged.
                    if (song.isDlna()) {
                        if (song.getDlnaAlbumUrl() != null && !song.getDlnaAlbumUrl().isEmpty()) {
                            Glide.with(this.fragment).load(song.getDlnaAlbumUrl()).placeholder(WallpaperUtils.getDefaultDrawable()).error(WallpaperUtils.getDefaultDrawable()).into(this.fragment.iv_listmain_vp_cover);
                            return;
                        }
                        return;
                    }
                    // Local songs go through the fragment's shared request builder.
                    GlideUtils.loadInto(this.fragment.requestBuilder, this.fragment.iv_listmain_vp_cover, song);
                    return;
                } else if (message.obj == null && this.fragment.iv_listmain_vp_cover != null) {
                    this.fragment.iv_listmain_vp_cover.setImageDrawable(WallpaperUtils.getDefaultDrawable());
                    return;
                } else {
                    return;
                }
            // Resume Glide requests
            case 8193:
                Glide.with(this.fragment).onStart();
                return;
            // Pause Glide requests
            case 8194:
                Glide.with(this.fragment).onStop();
                return;
            default:
                return;
        }
    }
}
