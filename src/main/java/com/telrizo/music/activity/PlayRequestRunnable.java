/*
 * Turns a tap at position in the list activity into either a play/pause toggle or a play request
 * for the handler. When whatToLoad is 0, whatTab picks the source list: 7 or 11 use
 * recordSongList, 1, 2, 3, 10 or 18 use songList, and 5 or 6 use extraListSongs. Tab 4 sends only
 * the position, and any other tab does nothing. For every other whatToLoad, songList is the
 * source. If the tapped entry has the same path as the playing song, playback toggles directly.
 * Otherwise a code-256 message carries the whole list's ids with the position in arg1 and a list
 * code in arg2.
 */
package com.telrizo.music.activity;

import android.os.Message;

import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;

/**
 * whatTab and position are fixed at construction, and position must be a valid index into the list
 * that whatTab selects.
 */
class PlayRequestRunnable implements Runnable {
    final ListActivity activity;
    final int whatTab;
    final int position;

    PlayRequestRunnable(ListActivity activity, int whatTab, int position) {
        this.activity = activity;
        this.whatTab = whatTab;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.whatToLoad == 0) {
            switch (whatTab) {
                case 7:
                case 11: {
                    // get(position) runs before the playing-song check, so an out-of-range
                    // position throws here even when nothing is playing.
                    RecordSong recordSong = activity.recordSongList.get(position);
                    Song song = activity.mediaPlayerManager.getPlayingSong();
                    if (song != null) {
                        // isSamePath compares the tapped record with the playing song; a match
                        // means the tap is on the current track, so it only toggles play and
                        // pause.
                        if (activity.isSamePath(recordSong, song)) {
                            activity.mediaPlayerManager.playOrPause();
                        } else {
                            int size = activity.recordSongList.size();
                            // Ids are copied in list order so the array index matches the tapped
                            // row. For example, records with ids 5, 9 and 2 at position 1 send {5,
                            // 9, 2} with arg1 1, and the handler plays id 9.
                            Long[] ids = new Long[size];
                            for (int i = 0; i < size; i++) {
                                RecordSong recordSong2 = activity.recordSongList.get(i);
                                ids[i] = recordSong2.getId();
                            }
                            // An empty list sends no message.
                            if (ids.length > 0) {
                                Message message2 = new Message();
                                message2.what = 256;
                                message2.obj = ids;
                                message2.arg1 = position;
                                // arg2 7 tells the handler to play these ids with player flag 7.
                                message2.arg2 = 7;
                                activity.mHandler.sendMessage(message2);
                            }
                        }
                    } else {
                        int size = activity.recordSongList.size();
                        Long[] ids = new Long[size];
                        for (int i = 0; i < size; i++) {
                            RecordSong recordSong2 = activity.recordSongList.get(i);
                            ids[i] = recordSong2.getId();
                        }
                        if (ids.length > 0) {
                            Message message2 = new Message();
                            message2.what = 256;
                            message2.obj = ids;
                            message2.arg1 = position;
                            message2.arg2 = 7;
                            activity.mHandler.sendMessage(message2);
                        }
                    }
                    break;
                }
                // Folder taps send no ids; the handler plays the manager's folder list from this
                // position with arg2 4.
                case 4: {
                    Message message = new Message();
                    message.what = 256;
                    message.arg1 = position;
                    message.arg2 = 4;
                    activity.mHandler.sendMessage(message);
                    break;
                }
                case 1:
                case 18:
                case 3:
                case 2:
                case 10: {
                    if (activity.mediaPlayerManager.getPlayingSong() != null) {
                        // songList.get(position) is only reached when a song is playing; the
                        // branch below reads songList only to build the ids.
                        if (activity.isSamePath(activity.songList.get(position), activity.mediaPlayerManager.getPlayingSong())) {
                            activity.mediaPlayerManager.playOrPause();
                        } else {
                            int size = activity.songList.size();
                            Long[] ids = new Long[size];
                            for (int i = 0; i < size; i++) {
                                Song song = activity.songList.get(i);
                                ids[i] = song.getId();
                            }
                            if (ids.length > 0) {
                                Message message1 = new Message();
                                message1.what = 256;
                                message1.obj = ids;
                                message1.arg1 = position;
                                // arg2 0 makes the handler play these ids with flag 1.
                                message1.arg2 = 0;
                                activity.mHandler.sendMessage(message1);
                            }
                        }
                    } else {
                        int size = activity.songList.size();
                        Long[] ids = new Long[size];
                        for (int i = 0; i < size; i++) {
                            Song song = activity.songList.get(i);
                            ids[i] = song.getId();
                        }
                        if (ids.length > 0) {
                            Message message1 = new Message();
                            message1.what = 256;
                            message1.obj = ids;
                            message1.arg1 = position;
                            message1.arg2 = 0;
                            activity.mHandler.sendMessage(message1);
                        }
                    }
                    break;
                }
                case 6:
                // Extra-list songs use arg2 6, so the handler keeps the manager's current player
                // flag.
                case 5: {
                    Song song = activity.mediaPlayerManager.getPlayingSong();
                    if (song != null) {
                        if (activity.isSamePath(activity.extraListSongs.get(position), song)) {
                            activity.mediaPlayerManager.playOrPause();
                        } else {
                            int size = activity.extraListSongs.size();
                            Long[] ids = new Long[size];
                            for (int i = 0; i < size; i++) {
                                ExtraListSong extraListSong = activity.extraListSongs.get(i);
                                ids[i] = extraListSong.getId();
                            }
                            if (ids.length > 0) {
                                Message message3 = new Message();
                                message3.what = 256;
                                message3.obj = ids;
                                message3.arg1 = position;
                                message3.arg2 = 6;
                                activity.mHandler.sendMessage(message3);
                            }
                        }
                    } else {
                        int size = activity.extraListSongs.size();
                        Long[] ids = new Long[size];
                        for (int i = 0; i < size; i++) {
                            ExtraListSong extraListSong = activity.extraListSongs.get(i);
                            ids[i] = extraListSong.getId();
                        }
                        if (ids.length > 0) {
                            Message message3 = new Message();
                            message3.what = 256;
                            message3.obj = ids;
                            message3.arg1 = position;
                            message3.arg2 = 6;
                            activity.mHandler.sendMessage(message3);
                        }
                    }
                    break;
                }
            }
        } else {
            // For any load type other than 0, songList is the source and arg2 -1 is sent. The
            // handler then starts playback with flag 1 without a second toggle check.
            Song song1 = activity.mediaPlayerManager.getPlayingSong();
            if (song1 != null) {
                Song song = activity.songList.get(position);
                if (activity.isSamePath(song, song1)) {
                    activity.mediaPlayerManager.playOrPause();
                } else {
                    int size = activity.songList.size();
                    Long[] ids = new Long[size];
                    for (int i = 0; i < size; i++) {
                        Song song2 = activity.songList.get(i);
                        ids[i] = song2.getId();
                    }
                    if (ids.length > 0) {
                        Message message2 = new Message();
                        message2.what = 256;
                        message2.obj = ids;
                        message2.arg1 = position;
                        message2.arg2 = -1;
                        activity.mHandler.sendMessage(message2);
                    }
                }
            } else {
                // Same id copy as above, sent without comparing paths because no song is playing.
                int size = activity.songList.size();
                Long[] ids = new Long[size];
                for (int i = 0; i < size; i++) {
                    Song song2 = activity.songList.get(i);
                    ids[i] = song2.getId();
                }
                if (ids.length > 0) {
                    Message message2 = new Message();
                    message2.what = 256;
                    message2.obj = ids;
                    message2.arg1 = position;
                    message2.arg2 = -1;
                    activity.mHandler.sendMessage(message2);
                }
            }
        }
    }
}
