/*
 * Handles the results that MyMusicActivity's worker runnables post to its handler, keyed by
 * msg.what, on the thread whose looper the handler was built on. It reads and writes the
 * activity's adapter, list view, song lists, multi-select flag and preferences directly. Most
 * branches close the activity's progress dialog, so a worker's message is what ends the wait. Play
 * requests (40, 41) come from PlayExtraSongsRunnable and PlayListSongsLoader with song ids in obj
 * and a start index in arg1. Other branches refresh the shown list, leave multi-select mode, show
 * a toast, or set a result code and finish the activity.
 */
package com.telrizo.music.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

import java.util.ArrayList;
import java.util.List;

class MyMusicMessageHandler extends Handler {
    private final MyMusicActivity activity;

    MyMusicMessageHandler(MyMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A what value with no matching case falls through the switch and is ignored.
        switch (msg.what) {
            case 0:
                // Shows the list of playlists with display code 5 and records view state 0 under
                // mymusic_justcode; commit() writes synchronously before the bar title changes.
                if (msg.arg1 == 0) {//歌单
                    activity.mFiiOAdapter.setDisplayCode(5);
                    activity.mFiiOAdapter.setPlayListList(activity.mPlayList);
                    activity.smlv_mymusic.setAdapter(activity.mFiiOAdapter);

                    SharedPreferences.Editor editor = activity.sp_myMusic.edit();
                    editor.putInt("mymusic_justcode", 0);
                    editor.commit();

                    activity.notifyBarChange(0, activity.getString(R.string.song_sheet), false);
                } else if (msg.arg1 == 1) {//我的最爱和歌单歌曲
                    activity.mFiiOAdapter.setDisplayCode(6);
                    activity.mFiiOAdapter.setExtraListSongs(activity.extraListSongs);
                    activity.smlv_mymusic.setAdapter(activity.mFiiOAdapter);
                    //进行设置歌名、进度条
                    activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(), activity.mediaPlayerManager.getPlayState());

                    String playListName = msg.obj.toString();
                    SharedPreferences.Editor editor = activity.sp_myMusic.edit();
                    editor.putInt("mymusic_justcode", 1);
                    editor.putString("mymusic_playlistname", playListName);
                    editor.commit();
                }
                // Runs after either branch, and also for any other arg1, which changes no view.
                activity.closeProccessDialog();
                break;

            case 1:
                activity.closeProccessDialog();
                break;

            case 56:
                //为我的最爱添加歌曲完成
                activity.closeProccessDialog();
                // arg1 carries how many songs were added, and it fills the count placeholder of
                // the toast string.
                int successCount = (int) msg.arg1;

                ToastHelper.getInstance().showToast(String.format(activity.getString(R.string.localmusic_toast_success_add_to_mylove), successCount));
                activity.isMultChoice = false;
                activity.mFiiOAdapter.setShowMult(false);
                //恢复actionbar页面
                activity.notifyBarChange(1, null, false);
                //恢复底部，全选、关闭按钮
                activity.notifyBottomModelChange(false);
                break;

            // Leaves multi-select like case 56, but also clears every selection and shows no
            // toast.
            case 64:
                //该歌属于我的最爱
                activity.closeProccessDialog();
                Log.i(MyMusicActivity.TAG, "handleMessage: MYMUSIC_ADD_SONGS_TO_MYLOVE_HAS_IN_FAVORITE");
                activity.notifyBarChange(1, null, false);
                activity.notifyBottomModelChange(false);
                activity.selectAll(false);
                activity.mFiiOAdapter.setShowMult(false);
                activity.isMultChoice = false;
                break;

            case 51:
                //删除多首歌曲完成
                activity.closeProccessDialog();
                activity.isMultChoice = false;
                activity.mFiiOAdapter.setShowMult(false);
                //恢复actionbar页面
                activity.notifyBarChange(1, null, false);
                //恢复底部，全选、关闭按钮
                activity.notifyBottomModelChange(false);
                // Multi-select is left first, then the deleted entries in obj, which must be a
                // list of ExtraListSong, go to deleteExtraSongs.
                List<ExtraListSong> playListSongs = (List<ExtraListSong>) msg.obj;
                activity.deleteExtraSongs(playListSongs);
                break;

            case 50:
                activity.closeProccessDialog();
                break;

            // Plays the favourite list: PlayExtraSongsRunnable sends 40 for the name favorite, and
            // PlayListSongsLoader sends it for playlist id 0; any open multi-select mode is fully
            // reset first.
            case 40:
                activity.closeProccessDialog();
                if (activity.isMultChoice) {
                    activity.isMultChoice = false;
                    activity.selectAll(false);
                    activity.mFiiOAdapter.setShowMult(false);
                    activity.notifyBarChange(1, null, false);
                    activity.notifyBottomModelChange(false);
                    activity.changeCheckState(false);
                    activity.changeCheckedText(false);
                }
                // obj is the ordered id array and arg1 the index of the first song, so arg1 must
                // be below the array length; for ids {7, 9, 12} and arg1 1, playback starts at id
                // 9.
                Long[] songs = (Long[]) msg.obj;
                int position = msg.arg1;
                if (songs.length > 0) {
                    // Passes 6 for the favourite list, while case 41 passes 5; case 55 hands the
                    // same pair of values to deleteQuietly.
                    activity.mediaPlayerManager.playLocal(activity, songs, songs[position], 6);
                }
                //自动跳转到播放界面
                if (PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain")) {
                    activity.startActivity(new Intent(activity, MainPlayActivity.class));
                }
                break;

            // Same flow as case 40 for an ordinary playlist, differing only in the value 5 given
            // to playLocal.
            case 41:
                activity.closeProccessDialog();
                if (activity.isMultChoice) {
                    activity.isMultChoice = false;
                    activity.selectAll(false);
                    activity.mFiiOAdapter.setShowMult(false);
                    activity.notifyBarChange(1, null, false);
                    activity.notifyBottomModelChange(false);
                    activity.changeCheckState(false);
                    activity.changeCheckedText(false);
                }
                Long[] songs2 = (Long[]) msg.obj;
                int position2 = msg.arg1;
                if (songs2.length > 0) {
                    activity.mediaPlayerManager.playLocal(activity, songs2, songs2[position2], 5);
                }
                //自动跳转到播放界面
                if (PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.autoplaymain")) {
                    activity.startActivity(new Intent(activity, MainPlayActivity.class));
                }
                break;

            // PlayListSongsLoader sends this when the chosen list has no songs, so nothing plays.
            case 49:
                activity.closeProccessDialog();
                break;

            // obj holds the list name for the toast, and result 0 is returned before the activity
            // finishes.
            case 53:
                ToastHelper.getInstance().showToast(String.format(activity.getString(R.string.success_add_to_list), msg.obj.toString()));
                activity.closeProccessDialog();
                activity.setResult(0);
                activity.finish();
                break;
            // The song is already in the list: same flow as case 53, but the result is 2.
            case 54:
                ToastHelper.getInstance().showToast(String.format(activity.getString(R.string.song_has_in_list), msg.obj.toString()));
                activity.closeProccessDialog();
                activity.setResult(2);
                activity.finish();
                break;

            case 24:
                // obj must be a non-null Boolean, because the cast unboxes it.
                boolean result = (boolean) msg.obj;
                activity.closeProccessDialog();
                if (result) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.mymusic_clear_success));
                } else {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.mymusic_clear_fail));
                }
                break;

            // arg1 0 means the playlist was deleted; only then is obj, the deleted PlayList,
            // removed from mPlayList and the adapter refreshed.
            case 32:
                int state = msg.arg1;
                activity.closeProccessDialog();
                if (state == 0) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.mymusic_delete_success));
                    PlayList playList = (PlayList) msg.obj;
                    activity.mPlayList.remove(playList);
                    activity.mFiiOAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.mymusic_delete_fail));
                }
                break;

            // Reloads the playlists and, unlike most cases, does not close the progress dialog
            // here.
            case 3:
                activity.getPlayList();
                break;

            case 55:
                int status = msg.arg1;
                activity.closeProccessDialog();
                if (status == 0) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.mymusic_delete_song_success));
                    ExtraListSong playListSong = (ExtraListSong) msg.obj;
                    activity.extraListSongs.remove(playListSong);
                    activity.mFiiOAdapter.notifyDataSetChanged();
                    // deleteQuietly gets 6 when isLove is non-null and 5 otherwise, the same
                    // values cases 40 and 41 give to playLocal.
                    boolean favourite = playListSong.getIsLove() != null;
                    if (favourite) {
                        activity.mediaPlayerManager.deleteQuietly(6, playListSong.getId());
                    } else {
                        activity.mediaPlayerManager.deleteQuietly(5, playListSong.getId());
                    }
                } else {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.mymusic_delete_song_fail));
                }
                break;

            // Returns to the normal page after a multi-select action, the same steps as case 64.
            case 57:
                activity.closeProccessDialog();
                //恢复默认页面
                activity.notifyBarChange(1, null, false);
                activity.notifyBottomModelChange(false);
                activity.selectAll(false);
                activity.mFiiOAdapter.setShowMult(false);
                activity.isMultChoice = false;
                break;
            case 52:
                activity.closeProccessDialog();
                break;

            case 4:
                int code = msg.arg1;
                // The text in obj is shown only for codes 0 and 1; any other code just closes the
                // dialog.
                if (code == 0 || code == 1) {
                    ToastHelper.getInstance().showToast(msg.obj.toString());
                }
                activity.closeProccessDialog();
                break;

            case 16777218:
                if (activity.extraListSongs != null) {
                    ExtraListSong removedSong = (ExtraListSong) msg.obj;
                    // The song leaves the in-memory list only after delete2 reports success; on
                    // failure the list and adapter stay as they were, and no dialog is closed.
                    if (activity.extraListSongDbManager.delete2(removedSong)) {
                        if (activity.mediaPlayerManager != null) {
                            List<ExtraListSong> removedSongs = new ArrayList<>();
                            removedSongs.add(removedSong);
                            // deleteExtraSongs takes a list, so the single song is wrapped in a
                            // one-element list; this step is skipped when there is no player
                            // manager.
                            activity.deleteExtraSongs(removedSongs);
                        }
                        activity.extraListSongs.remove(removedSong);
                        activity.mFiiOAdapter.notifyDataSetChanged();
                    }
                }
                break;

            // Returns result 0 with the list name from obj in the playlist extra.
            case 18: {
                activity.closeProccessDialog();
                Intent intent = new Intent();
                intent.putExtra("playlist", msg.obj.toString());
                activity.setResult(0, intent);
                activity.finish();
                break;
            }
            case 19:
            // Cases 19 and 20 return the same extra as case 18, but with result 1.
            case 20: {
                activity.closeProccessDialog();
                Intent intent = new Intent();
                intent.putExtra("playlist", msg.obj.toString());
                activity.setResult(1, intent);
                activity.finish();
                break;
            }
            case 21:
                // Parameter error: shows a fixed English toast and returns result 1.
                ToastHelper.getInstance().showToast("Get Param Error!");
                activity.closeProccessDialog();
                activity.setResult(1);
                activity.finish();
                break;

            case 35: {
                // The toast is the count from arg1 formatted into the string, followed directly by
                // the text of obj.
                String text = String.format(activity.getString(R.string.success_add_count_to_list), msg.arg1)
                        + msg.obj.toString();
                ToastHelper.getInstance().showToast(text);
                activity.setResult(0);
                activity.closeProccessDialog();
                activity.finish();
                break;
            }
            // Returns result 1 with no toast and no extra.
            case 36:
                activity.setResult(1);
                activity.closeProccessDialog();
                activity.finish();
                break;
            case 37: {
                // Same as case 54 except that obj itself, not its toString(), goes to format.
                String text = String.format(activity.getString(R.string.song_has_in_list), msg.obj);
                ToastHelper.getInstance().showToast(text);
                activity.setResult(2);
                activity.closeProccessDialog();
                activity.finish();
                break;
            }

            case 38:
            // Shows the list's songs like arg1 1 of case 0, but stores only justcode 1 and leaves
            // mymusic_playlistname untouched.
            case 39: {
                activity.closeProccessDialog();
                activity.mFiiOAdapter.setDisplayCode(6);
                activity.mFiiOAdapter.setExtraListSongs(activity.extraListSongs);
                activity.smlv_mymusic.setAdapter(activity.mFiiOAdapter);
                activity.mFiiOAdapter.setPlayingSong(activity.mediaPlayerManager.getPlayingSong(), activity.mediaPlayerManager.getPlayState());
                SharedPreferences.Editor editor = activity.sp_myMusic.edit();
                editor.putInt("mymusic_justcode", 1);
                editor.commit();
                Log.i(MyMusicActivity.TAG, "handleMessage: msg.obj.toString() = " + msg.obj.toString());
                // A list named Favorite in any letter case gets the localized favourite title; any
                // other name is shown as given.
                if (msg.obj.toString().equalsIgnoreCase("Favorite")) {
                    activity.notifyBarChange(1, activity.getString(R.string.mymusic_favorite), false);
                } else {
                    activity.notifyBarChange(1, msg.obj.toString(), false);
                }
                break;
            }
        }
    }
}
