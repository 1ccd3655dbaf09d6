/*
 * View contract for a playlist management screen; it extends LoadingView with calls that show
 * playlists and their songs, text, toasts, exists and result messages, and progress visibility.
 */
package app.playlist.manage;

import com.telrizo.base.LoadingView;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;

import java.util.List;

public interface PlayListManageView extends LoadingView {

    void showPlayLists(List<PlayList> playLists);

    void showText(String str);

    void showToast2(String str);

    void showExists(String name);

    void showPlayList(PlayList playList);

    void showSongInPlayList(PlayList playList, ExtraListSong extraListSong);

    void showPlayListSongs(List<PlayList> playLists, PlayList playList, int beginSize);

    void showResult(String text, boolean success);

    void setProgressVisible(int visibility);
}
