/*
 * Runs playlist create, rename, delete, load, import and export work for a playlist screen on a
 * three-thread pool. The inner tasks post a message whose what code picks the PlayListView
 * callback in PlayListHandler, so those callbacks run on the thread whose Looper the handler was
 * bound to. The import and export tasks instead call the view from the worker thread. Loading uses
 * a remote BLinker query when one is in progress; otherwise it reads the local database and orders
 * the result with sortPlayLists.
 */
package app.playlist.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.PlayListManager;
import com.telrizo.music.util.SortFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayListController {
    /**
     * Read by the handler and by the import and export tasks; each handler branch checks it for
     * null before calling it.
     */
    PlayListView view;

    /**
     * Holds the result of LanguageUtils.isJapanese for the application context, read once at
     * construction.
     */
    private final boolean chineseMode;
    private ExecutorService executor;
    private PlayListDbManager playListDao;

    /**
     * Created in the constructor with no Looper argument, so it binds to the constructing thread's
     * Looper; that thread must have one, and every view callback from handleMessage runs there.
     */
    final PlayListHandler handler;
    private final ExtraListSongDbManager extraSongDao;


    public PlayListController(PlayListView view) {
        this.view = view;
        this.chineseMode = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
        this.executor = Executors.newFixedThreadPool(3);
        this.playListDao = new PlayListDbManager();
        this.extraSongDao = new ExtraListSongDbManager();
        this.handler = new PlayListHandler();
    }

    /**
     * This is a synchronous database check on the caller's thread; the other operations are queued
     * on the executor.
     */
    public boolean existsPlayList(String name) {
        return playListDao.isPlayListExist(name);
    }

    /**
     * Shows progress first, then hands the import to the pool; the result reaches onImportFinish
     * or onImportError from the worker thread, not through the handler.
     */
    public void importPlayLists() {
        PlayListManager pm = PlayListManager.getInstant();
        view.showProgressView();
        this.executor.execute(new ImportPlayListsTask(this, pm));
    }

    /**
     * position becomes the order code for the local query and for sortPlayLists. When BLinker is
     * requesting, position is ignored, and the remote list arrives later as message 7, or as
     * message 8 on error.
     */
    public void loadPlayLists(int position) {
        if (this.executor != null) {
            if (BLinkerControlImpl.getInstant().isRequesting()) {
                this.executor.execute(new PlayListController.FetchPlayListsFromBLinker());
            } else {
                this.executor.execute(new PlayListController.LoadPlayListsTask(position));
            }
        }

    }

    public void createPlayList(String name) {
        this.executor.execute(new PlayListController.CreatePlayListTask(name));
    }

    /**
     * Builds an unsaved playlist whose sort key comes from the name's spelling passed through
     * ThreeStringToAscii, with 0 when convertToInt cannot parse it. The name "favorite" gets id 0
     * and key -1, which overrides whatever the conversion produced.
     */
    private PlayList buildPlayList(String name) {
        PlayList pl = new PlayList();
        pl.setPlaylist_name(name);
        int name_asscll;

        if (name.equals("favorite")) {
            pl.setId(0L);
        }

        try {
            name_asscll = CommonUtil.convertToInt(CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling(name))
                    , 0);
            pl.setPlaylist_name_asscll(name_asscll);
        } catch (Exception e) {
            // fallback sort key when the name cannot be converted
            pl.setPlaylist_name_asscll(900000000);
        }
        // Placed after the try block so it overrides both the converted key and the fallback.
        if (name.equals("favorite")) {
            pl.setPlaylist_name_asscll(-1);
        }
        pl.setPlayList_is_selected(false);
        return pl;
    }

    public void deletePlayList(PlayList playList) {
        this.executor.execute((new PlayListController.DeletePlayListTask(playList)));
    }

    public void renamePlayList(String oldName, String newName) {
        this.executor.execute(new PlayListController.RenamePlayListTask(oldName, newName));

    }

    public void exportPlayLists() {
        PlayListManager pm = PlayListManager.getInstant();
        this.view.showProgressView();

        this.executor.execute(new ExportPlayListsTask(this, pm));
    }

    /**
     * Renames the playlist row. Only when that succeeds does it rewrite the playlist field of the
     * list's extra-song entries from the old name to the new one and save them in one updateAll
     * call; without that step the songs would stay filed under the old name. Only the rename
     * result is reported, as message 9 with a Boolean.
     */
    private class RenamePlayListTask implements Runnable {
        private String oldName;
        private String newName;

        public RenamePlayListTask(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }

        @Override
        public void run() {
            boolean success = playListDao.renamePlayList(oldName, newName);

            if (success) {
                List<ExtraListSong> extras = extraSongDao.queryByPlayListNameOrdered(oldName, 1);
                if (extras != null && extras.size() > 0) {
                    for (ExtraListSong extra : extras) {
                        extra.setPlaylist(newName);
                    }
                    extraSongDao.updateAll(extras);
                }
            }

            sendMessage(9, success);
        }
    }

    /**
     * Deletes one playlist row and reports message 4 with the playlist on success or message 5 on
     * failure; the favorite list (id 0) is refused before any database work.
     */
    private class DeletePlayListTask implements Runnable {
        private PlayList playList;
        private boolean handled = false;

        public DeletePlayListTask(PlayList playList) {
            this.playList = playList;
        }

        @Override
        public void run() {
            if (handled) {
                return;
            }

            // the favorite list (id 0) cannot be deleted
            if (playList.getId() == 0) {
                sendMessage(5, playList);
                return;
            }
            boolean success;
            if (!extraSongDao.isPlayListEmpty(playList)) {
                extraSongDao.hasSongsInPlayList(playList);
            }

            // Message 5 carries the playlist too, but the handler's case 5 ignores the object and
            // calls delete_playlist_fail with no argument.
            success = playListDao.delete2(playList);
            if (success) {
                sendMessage(4, playList);
            } else {
                sendMessage(5, playList);
            }
        }
    }

    /**
     * Reads the lists in the given order, finds a cover entry for each one, then posts the covers
     * as message 6 before the lists as message 1. Both go to the same handler in that order, so
     * the view receives the covers first.
     */
    private class LoadPlayListsTask implements Runnable {
        private int position = 2;

        public LoadPlayListsTask(int i) {
            this.position = i;
        }

        @Override
        public void run() {
            List<PlayList> mPlayLists = sortPlayLists(playListDao
                    .getPlayListListOrderByCode(position), position);
            List<ExtraListSong> covers = new ArrayList<>();
            // Adds one entry per playlist, null when the list has no songs, so covers stays
            // index-aligned with mPlayLists; for three lists where only the second has songs,
            // covers is [null, song, null].
            for (PlayList playList : mPlayLists) {
                List<ExtraListSong> songs = null;
                // The favorite list (id 0) has its own query instead of a lookup by name; both
                // queries use order code 6, and only the first result is kept.
                if (playList.getId() == 0L) {
                    songs = extraSongDao.queryFavouriteOrdered(6);
                } else {
                    songs = extraSongDao.queryByPlayListNameOrdered(playList.getPlaylist_name(), 6);
                }
                if (songs != null && songs.size() > 0) {
                    covers.add(songs.get(0));
                } else {
                    covers.add(null);
                }
            }
            if (covers.size() > 0) {
                sendMessage(6, covers);
            }
            if (mPlayLists != null) {
                sendMessage(1, mPlayLists);
            }
        }
    }

    /**
     * Starts a remote playlist query; the controller field lets PlayListQueryCallback reach this
     * controller's handler to post messages 7 and 8.
     */
    class FetchPlayListsFromBLinker implements Runnable {
        final PlayListController controller = PlayListController.this;

        private FetchPlayListsFromBLinker() {
        }

        public void run() {
            BLinkerControlImpl.getInstant().getbLinkerRequester().getPlayList(new PlayListQueryCallback(this));
        }
    }

    private class CreatePlayListTask implements Runnable {
        private String name;

        public CreatePlayListTask(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            String message = "";
            int arg1;
            // Message 3 is sent only when the insert succeeded and getPlayListByName(name) then
            // returns a list. Otherwise message 2 carries an "exists" or "failed" text.
            boolean exists = playListDao.isPlayListExist(name);
            if (exists) {
                message = String.format(FiiOApplication.getAppContext().
                        getString(R.string.addtoplaylist_hasexist), name);
                arg1 = 2;
            } else {
                PlayList playList = buildPlayList(name);
                boolean isInsert = playListDao.insert2(playList);
                // The insert result is not trusted on its own: the row is read back by name, and
                // creation counts as successful only when both checks pass.
                PlayList pl = playListDao.getPlayListByName(name);
                if (isInsert && pl != null) {
                    message = String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_success), name);
                    arg1 = 3;
                } else {
                    message = String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_fail), name);
                    arg1 = 2;
                }
            }
            sendMessage(arg1, message);
        }
    }

    /**
     * Turns the what codes posted by the tasks into view calls: 1 and 7 deliver a playlist list
     * (local and remote), 2 an exists-or-failed text, 3 a success text, 4 a deleted playlist, 5 a
     * delete failure, 6 covers, 8 a remote error shown as an empty list, and 9 a rename result.
     * Unknown codes are dropped.
     */
    class PlayListHandler extends Handler {

        private PlayListHandler() {
        }

        public void handleMessage(Message msg) {
            PlayList playList;
            List<ExtraListSong> covers;
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<PlayList> playLists = (List<PlayList>) msg.obj;
                    if (playLists != null && view != null) {
                        view.load_playlist_success(playLists);
                        return;
                    }
                    return;
                case 2:
                    if (view != null) {
                        view.create_playlist_existOrfail((String) msg.obj);
                        return;
                    }
                    return;
                case 3:
                    if (view != null) {
                        view.create_playlist_success((String) msg.obj);
                        return;
                    }
                    return;
                case 4:
                    playList = (PlayList) msg.obj;
                    if (view != null) {
                        view.delete_playlist_success(playList);
                        return;
                    }
                    return;
                case 5:
                    if (view != null) {
                        view.delete_playlist_fail();
                        return;
                    }
                    return;
                case 6:
                    covers = (List<ExtraListSong>) msg.obj;
                    if (view != null) {
                        view.load_playlist_cover(covers);
                        return;
                    }
                    return;
                case 7:
                    List<PlayList> playLists2 = (List<PlayList>) msg.obj;
                    if (playLists2 != null && view != null) {
                        view.load_playlist_success(playLists2);
                        return;
                    }
                    return;
                case 8:
                    if (view != null) {
                        // A failed remote query is shown as an empty list rather than as an error.
                        view.load_playlist_success(Collections.<PlayList>emptyList());
                        return;
                    }
                    return;
                case 9:
                    // Unboxing throws if a message 9 arrives without a Boolean; RenamePlayListTask
                    // always sends one.
                    boolean rename_result = ((Boolean) msg.obj).booleanValue();
                    if (view != null) {
                        view.rename_playlist(rename_result);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns a new list with the first id 0 playlist in front. Order codes 2 and 3 ignore the
     * rest of the input and reload the lists from the database in that order, dropping its id 0
     * entry; any other code sorts the remaining input with SortFileUtils. The input list is
     * modified, because its id 0 entry is removed.
     */
    public static List<PlayList> sortPlayLists(List<PlayList> playLists, int order) {
        List<PlayList> mPlayLists = new ArrayList<>();
        Log.i("zxy---", "sortPlaylist: " + playLists.size());
        Iterator<PlayList> playListIterator = playLists.iterator();

        // the favorite list (id 0) always comes first
        while (playListIterator.hasNext()) {
            PlayList playList = playListIterator.next();
            if (playList.getId() == 0L) {
                mPlayLists.add(playList);
                playListIterator.remove();
                break;
            }
        }
        Log.i("zxy---", "sortPlaylist: 2 " + playLists.size());
        // Example: input [A, favorite, B] with order 2 gives [favorite] followed by the database's
        // order-2 list without its id 0 row, whatever A and B were; with order 1 the result is
        // [favorite] plus SortFileUtils' ordering of [A, B].
        if (order == 2 || order == 3) {
            List<PlayList> dbSongs = (new PlayListDbManager()).getPlayListListOrderByCode(order);
            Iterator<PlayList> iterator = dbSongs.iterator();

            while (iterator.hasNext()) {
                PlayList playList = iterator.next();
                if (playList.getId() == 0L) {
                    iterator.remove();
                    break;
                }
            }

            mPlayLists.addAll(dbSongs);
            return mPlayLists;
        }
        mPlayLists.addAll(SortFileUtils.sortPlayLists(playLists, order));
        return mPlayLists;
    }

    private void sendMessage(int what, Object obj) {
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            this.handler.sendMessage(msg);
        }
    }


    /**
     * Callbacks the controller drives. The load, delete, create, cover and rename callbacks arrive
     * through PlayListHandler. The import and export results are called from a worker thread, and
     * showProgressView is called on the thread that called importPlayLists or exportPlayLists.
     */
    public interface PlayListView {
        void load_playlist_success(List<PlayList> playLists);

        void delete_playlist_success(PlayList playList);

        void delete_playlist_fail();

        void create_playlist_existOrfail(String name);

        void create_playlist_success(String name);

        void load_playlist_cover(List covers);

        void rename_playlist(boolean result);

        void onExportFinish();

        void onExportError();

        void onImportFinish();

        void onImportError();

        void showProgressView();
    }
}
