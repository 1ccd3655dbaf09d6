/*
 * Backs an add-to-playlist screen: it loads playlists, creates new ones, and adds one song or a
 * batch of songs to the list picked by index. Loads and creates are posted to a Handler supplied
 * by the caller, a batch add runs on a cached thread pool, and a single add runs synchronously on
 * the calling thread; all of them report through AddToPlayListView. The shared state is playLists:
 * LoadPlayListsTask and CreatePlayListTask replace it, and every position argument is an index
 * into it.
 */
package app.playlist.presenter;

import android.os.Handler;

import com.telrizo.music.R;
import com.telrizo.base.MarkerInterface;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CharacterParser;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.SongFactory;
import app.playlist.callback.AddToPlayListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayListPresenter implements MarkerInterface {
    AddToPlayListView view;
    /**
     * Null until the first load; the positions passed to the add methods index into this list.
     */
    List<PlayList> playLists;
    PlayListDbManager playListDao = new PlayListDbManager();
    private AddSongsTask addSongTask;
    /**
     * The last create task posted, kept so the next createPlayList can cancel it if it has not run
     * yet.
     */
    private CreatePlayListTask searchTask;
    private ExtraListSongDbManager extraSongDao = new ExtraListSongDbManager();
    protected ExecutorService executor;
    /**
     * A single instance, so removeCallbacks in loadPlayLists drops a pending load before posting
     * again, and at most one load is queued on that handler.
     */
    private Runnable loadTask = new LoadPlayListsTask(this);
    /**
     * True while a batch add is in progress; addSongsToPlayList ignores new batches until
     * AddSongsTask clears it at the end of its run.
     */
    private boolean addingSongs = false;

    final boolean hasPlayLists() {
        return this.playLists != null;
    }

    final boolean hasView() {
        return this.view != null;
    }

    final boolean hasDao() {
        return this.playListDao != null;
    }

    public PlayListPresenter(AddToPlayListView v) {
        this.view = v;
        this.executor = Executors.newCachedThreadPool();
    }

    private boolean hasExtraDb(){
        return this.extraSongDao != null;
    }

    /**
     * The load runs on the handler's thread, not on the executor.
     */
    public void loadPlayLists(Handler handler) {
        if (this.hasView()) {
            this.view.setProgressVisible(1);
        }
        handler.removeCallbacks(this.loadTask);
        handler.post(this.loadTask);
    }

    public void createPlayList(final String name, Handler handler) {
        if (this.hasView()) {
            this.view.setProgressVisible(0);
        }
        handler.removeCallbacks(this.searchTask);
        this.searchTask = new PlayListPresenter.CreatePlayListTask(name);
        handler.post(this.searchTask);
    }

    /**
     * Adds one song synchronously. The index must pass isValidPosition and the playlist and
     * extra-song DAO must exist. A song already in the list (same file path and track) gets a
     * toast instead of an insert. In messages the favorite list (id 0) is named by the
     * mymusic_favorite string and other lists by their own name.
     */
    public void addSongToPlayList(int index, Song song, Handler handler) {
        PlayList pl;
        if (!this.isValidPosition(index)) {
            if (this.hasView()) {
                this.view.showError("Position param error,position = " + index + " please check!");
            }
            return;
        }else{
            pl = this.playLists.get(index);
            if(pl == null){
                if(this.hasView()){
                    this.view.showError("Cannot get Playlist");
                }
                return;
            }
        }

        boolean isFavorite = pl.getId().longValue() == 0;

        if(!hasExtraDb()){
            if(this.hasView()){
                this.view.showError("Extral DBManager Error,Please Check!");
            }
            return;
        }

        ExtraListSong exist = extraSongDao.findInPlayList(pl,song.getSong_file_path(),song.getSong_track());
        if(exist != null){
            String hasEx = String.format(FiiOApplication.getAppContext().
                    getString(R.string.addtoplaylist_song_hasexsist),
                    song.getSong_name(),pl.getId() == 0? FiiOApplication.getAppContext().
                    getString(R.string.mymusic_favorite): pl.getPlaylist_name());
                view.showToast(hasEx);
        }else {
            ExtraListSong extraListSong;
            boolean result;
            // Favorite entries are built without a playlist name; other entries carry the name of
            // the target list.
            if(isFavorite){
                extraListSong = SongFactory.songToExtraListSong(song);
                result =  extraSongDao.insert2(extraListSong);
            }else{
                extraListSong = SongFactory.songToExtraListSong(song,pl.getPlaylist_name());
                result = extraSongDao.insert2(extraListSong);
            }
            if(result){
                if(this.hasView()){
                    // The success text formats addtoplaylist_success_addto with a count of 1 and
                    // appends the list's display name.
                    String mess = pl.getId() == 0? String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_success_addto),1)
                            + FiiOApplication.getAppContext().getString(R.string.mymusic_favorite):
                            String.format(FiiOApplication.getAppContext().
                                    getString(R.string.addtoplaylist_success_addto),1)
                            + pl.getPlaylist_name();
                    this.view.onSongAdded(pl,extraListSong);
                    this.view.showMessageWithResult(mess,true);
                }
            }else{
                if(this.hasView()){
                    this.view.showError("Insert ExtraListSong To DB Error,Please Check!");
                }
            }
        }
    }

    /**
     * Starts a batch only when the position is valid, no batch is running and the song list is
     * non-empty; otherwise it returns without any feedback to the view.
     */
    public void addSongsToPlayList(int position, ArrayList<Song> songs, Handler handler) {
        if (this.isValidPosition(position) && !this.addingSongs && songs != null && !songs.isEmpty()) {
            this.addingSongs = true;
            if (this.hasView()) {
                this.view.setProgressVisible(1);
            }
            this.addSongTask = new PlayListPresenter.AddSongsTask(position, songs);
            this.executor.execute(this.addSongTask);
        }

    }

    /**
     * Inserts each song of the batch that is not already in the target list and reports how many
     * were new; it runs on an executor thread, so its view callbacks arrive off the main thread.
     */
    private class AddSongsTask implements Runnable {
        final int position;
        final ArrayList<Song> songs;
        final PlayList target;

        public AddSongsTask(int i, ArrayList<Song> songs){
            this.position = i;
            this.songs = songs;
            // The target is resolved on the calling thread at construction, so a reload of
            // playLists while the task runs does not change which list receives the songs.
            this.target = playLists.get(i);
        }
        @Override
        public void run() {
            PlayList pl = this.target;
            if(!hasExtraDb()) {
                if(hasView()){
                    view.showMessage("AddSongToPlayListRunnable ExtralDB error,Please check!");
                }
                return;
            }
            boolean isFavorite = pl.getId().longValue() == 0;
            int sucess = 0;
            // holds the entry of the last song, whether it already existed or was just inserted
            ExtraListSong last = null;
            // The favorite list looks up existing entries by path and track alone; other lists
            // also match on the playlist name.
            if(isFavorite){
                for (Song song:this.songs) {
                    last = extraSongDao.findByPathAndTrack(song.getSong_file_path(),song.getSong_track());
                    if (last == null) {
                        last = SongFactory.songToExtraListSong(song);
                        if(extraSongDao.insert2(last)){
                            sucess = sucess + 1;
                        }
                    }
                }
            }else{
                for (Song song:this.songs) {
                    last = extraSongDao.findByPathTrackAndPlayList(song.getSong_file_path(),song.getSong_track(),pl.getPlaylist_name());
                    if (last == null) {
                        last = SongFactory.songToExtraListSong(song,pl.getPlaylist_name());
                        if(extraSongDao.insert2(last)){
                            sucess = sucess + 1;
                        }
                    }
                }
            }
            // Example: three songs of which one is already present give sucess 2, so the message
            // formats the count 2 and onSongAdded gets the third song's entry. With sucess 0 the
            // view gets the songs-already-exist toast instead.
            if(sucess> 0){
                if(hasView()){
                    view.onSongAdded(pl,last);
                    String result = pl.getId() == 0? String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_success_addto),sucess)+ FiiOApplication.getAppContext().
                            getString(R.string.mymusic_favorite) : String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_success_addto),sucess)+ pl.getPlaylist_name();

                    view.showMessageWithResult(result,true);
                }
            }else{
                if(hasView()){
                    String result_sucess;
                    result_sucess =pl.getId() == 0? String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_songs_hasexsist),FiiOApplication.getAppContext().
                            getString(R.string.mymusic_favorite))
                            :String.format(FiiOApplication.getAppContext().
                            getString(R.string.addtoplaylist_songs_hasexsist),pl.getPlaylist_name());
                    view.showToast(result_sucess);
                }
            }
            // This is the only place the flag is cleared, which lets the next batch start.
            addingSongs = false;
        }
    }

    /**
     * Uses the same sort-key rules as PlayListController.buildPlayList but has no favorite special
     * case, so the name "favorite" gets no fixed id or key here.
     */
    private PlayList buildPlayList(String name) {
        PlayList pl = new PlayList();
        pl.setPlaylist_name(name);

        try {
            int name_asscll = CommonUtil.convertToInt(CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling(name))
                    , 0);
            pl.setPlaylist_name_asscll(name_asscll);
        } catch (Exception e) {
            // fallback sort key when the name cannot be converted
            pl.setPlaylist_name_asscll(900000000);
        }
        pl.setPlayList_is_selected(false);
        return pl;
    }

    /**
     * Example: with three loaded lists, indices 0 to 2 pass; -1 and 3 fail, and so does any index
     * when the list is null or empty.
     */
    private boolean isValidPosition(int index) {

        if (index < 0) {
            return false;
        }

        if (!this.hasPlayLists()) {
            return false;
        }

        if (this.playLists.isEmpty()) {
            return false;
        }

        if (index >= this.playLists.size()) {
            return false;
        }

        return true;
    }

    /**
     * Creates a playlist unless one with that name exists, then reloads playLists in order code 2.
     * It passes the view the new list, the created playlist and the list size before creation,
     * which is -1 when nothing was loaded.
     */
    private class CreatePlayListTask implements Runnable {
        private final String name;

        public CreatePlayListTask(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            int size = hasPlayLists() ? playLists.size() : -1;
            if (playListDao.getPlayListByName(name) != null && hasView()) {
                view.onPlayListExists(name);
                return;
            }
            PlayList playList = buildPlayList(name);
            if (playListDao.insert2(playList)) {
                if (playLists != null) {
                    playLists.clear();
                }
                // After an insert the whole list is reloaded rather than appended to, so the new
                // entry appears in the order getPlayListListOrderByCode(2) returns.
                playLists = playListDao.getPlayListListOrderByCode(2);
                if (hasPlayLists() && hasView()) {
                    view.onPlayListsLoaded(playLists, playList, size);
                }
            } else {
                if (view != null) {
                    view.onPlayListCreateFailed(playList);
                }
            }
        }
    }
}
