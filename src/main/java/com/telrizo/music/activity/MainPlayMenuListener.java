/*
 * Routes item ids from the main play screen's popup menu to screens and actions. Search, lyrics
 * and cover, the album list, equalizer, vehicle mode, song info and navigation each start an
 * activity. Delete instead opens the activity's delete dialog and then closes the popup. Ids that
 * match no case have no effect.
 */
package com.telrizo.music.activity;

import android.content.Intent;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.equalizermodule.ui.EqualizerActivity;
import com.telrizo.localmusicmodule.ui.SearchActivity;
import com.telrizo.lyricscovermodule.ui.LyricCoverActivity;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.view.MorePopupWindow;
import com.telrizo.vehicleMode.ui.VehicleModeActivity;

class MainPlayMenuListener implements MorePopupWindow.OnItemClickListener2 {
    final MainPlayActivity activity;

    MainPlayMenuListener(MainPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick2(int itemId) {
        switch (itemId) {
            case R.id.ll_search:
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("is_main_play", true);
                activity.startActivity(intent);
                break;
            case R.id.ll_lyricCover:
                // While the linker is requesting, the lyric and cover screen does not open, so
                // this item does nothing.
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    return;
                }
                Intent intent2 = new Intent(activity, LyricCoverActivity.class);
                intent2.putExtra("tabPosition", 0);
                // The lyric and cover screen starts on tab 0 and receives the playing song as it
                // is.
                intent2.putExtra("playingSong", activity.mediaPlayerManager.getPlayingSong());
                activity.startActivity(intent2);
                break;
            case R.id.ll_album:
                // The album list opens only when the queue is non-empty; whatToLoad 1 makes
                // ListActivity load the playing song's album, as ListServiceConnection shows.
                if (activity.mediaPlayerManager == null || activity.mediaPlayerManager.getQueue().length <= 0)
                    break;
                Intent intent3 = new Intent(activity, ListActivity.class);
                intent3.putExtra("whatToLoad", 1);
                activity.startActivity(intent3);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_no);
                break;
            case R.id.ll_delete:
                activity.createDeleteDialog();
                if (activity.mainPlayPopWindow != null) {
                    activity.mainPlayPopWindow.dismiss();
                }
                break;
            case R.id.ll_eq:
                activity.startActivity(new Intent(activity, EqualizerActivity.class));
                break;
            case R.id.ll_vehicle:
                activity.startActivity(new Intent(activity, VehicleModeActivity.class));
                break;
            case R.id.ll_songInfo:
                Song song = activity.mediaPlayerManager.getPlayingSong();
                // Song info opens only when a song is playing, and the manager's extra audio info
                // is attached when the manager is present.
                if (song != null) {
                    Intent intent4 = new Intent(activity, SongInfoActivity.class);
                    intent4.putExtra("song", song);
                    if (activity.mediaPlayerManager != null) {
                        intent4.putExtra("fiio_a_info", activity.mediaPlayerManager.getFiiOAInfo());
                    }
                    activity.startActivity(intent4);
                }
                break;
            case R.id.ll_Go_Navigation:
                activity.startActivity(new Intent(activity, NavigationActivity.class));
                break;
        }
    }
}
