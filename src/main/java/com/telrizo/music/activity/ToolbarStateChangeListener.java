/*
 * Switches the list activity's toolbar between its collapsed and open looks as the app bar moves.
 * When fully collapsed, it shows the btn_nav_packup icon and a title chosen by whatToLoad. That
 * title is the current-play-list string, the playing song's album or artist, or the album or
 * artist of the song stored on the activity. When expanded or in between, it shows btn_nav_packup1
 * and blanks both the toolbar and collapsing-bar titles.
 */
package com.telrizo.music.activity;

import android.support.design.widget.AppBarLayout;

import com.telrizo.music.R;
import com.telrizo.listeners.AppBarStateChangeListener;
import com.telrizo.music.util.LogUtil;

class ToolbarStateChangeListener extends AppBarStateChangeListener {
    final ListActivity activity;
    ToolbarStateChangeListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
        LogUtil.i(ListActivity.TAG, "onStateChanged", "state = " + state);
        if (state == State.COLLAPSED) {
            if (activity.mToolbar != null) {
                activity.mToolbar.setNavigationIcon(R.drawable.btn_nav_packup);
                // A whatToLoad outside 0 to 4 changes only the icon.
                switch (activity.whatToLoad) {
                    case 0:// 加载当前播放列表
                        activity.mToolbar.setTitle(activity.getString(R.string.tv_list_currentplaylist));
                        break;
                    case 1:// 加载当前歌曲专辑
                        // Cases 1 and 2 read the playing song at each collapse, so the title
                        // follows the player; a null playing song leaves the previous title in
                        // place.
                        if (activity.mediaPlayerManager.getPlayingSong() != null) {
                            activity.mToolbar.setTitle(activity.mediaPlayerManager.getPlayingSong().getSong_album_name());
                        }
                        break;
                    case 2:// 加载当前歌曲艺术家
                        if (activity.mediaPlayerManager.getPlayingSong() != null) {
                            // Case 2 always uses the artist name, whatever SongQuery.useArtistName
                            // says, so the title can differ from the album-artist list that
                            // ListServiceConnection may have loaded.
                            activity.mToolbar.setTitle(activity.mediaPlayerManager.getPlayingSong().getSong_artist_name());
                        }
                        break;
                    case 3:// 加载指定专辑
                        if (activity.song != null) {
                            activity.mToolbar.setTitle(activity.song.getSong_album_name());
                        }
                        break;
                    case 4:// 加载指定艺术家
                        if (activity.song != null) {
                            activity.mToolbar.setTitle(activity.song.getSong_artist_name());
                        }
                        break;
                }
            }
        } else if (state == State.EXPANDED) {
            if (activity.mToolbar != null) {
                activity.mToolbar.setNavigationIcon(R.drawable.btn_nav_packup1);
                activity.mToolbar.setTitle("");
            }
            if (activity.mCollapsingBar != null) {
                activity.mCollapsingBar.setTitle("");
            }
        } else if (state == State.IDLE) {
            if (activity.mToolbar != null) {
                activity.mToolbar.setNavigationIcon(R.drawable.btn_nav_packup1);
                activity.mToolbar.setTitle("");
            }
            if (activity.mCollapsingBar != null) {
                activity.mCollapsingBar.setTitle("");
            }
        }
    }
}
