/*
 * Works out, on a background thread, which folder, album, artist or genre group playback should
 * jump to next, then hands the result to a listener. PrepareSearchFolder stores the playing song
 * and play mode in fields and queues a search that leaves its answer in the next* fields or in
 * FoldersongUtils' prestrain list. EnterFolderJumpPlay queues a send step behind it on the same
 * single worker, which posts a message to JumpMessageHandler. The handler reads whatever the last
 * search left and calls JumpLocalToPlay, JumpFolderToPlay or JumpFail. Both entry points act only
 * while FoldersongUtils.getBooleanWhile() is true and the flag is listed in playFlags.
 */
package com.telrizo.music.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import app.util.SortSettings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderJumpFunction {
    /**
     * Message codes for JumpMessageHandler: folder results go to playJumpFolderSong, while album,
     * artist and genre results go to playJumpAlbumSong.
     */
    private static final int FOLDER_JUMP_FOLDER = 1;
    private static final int FOLDER_JUMP_LOCAL = 2;

    private final FoldersongUtils foldersongUtils;

    private final ExecutorService mExecutorService;
    private final SongQuery songDBManger;     //查询数据库的对象
    private Album nextAlbumInOut;   // 从歌曲跳转下首歌曲，下的专辑，在公私的变量
    private String nextArtistInOut;     //从歌曲跳转下首歌曲，下的艺术家，在公私的变量
    private String nextSongStyleInOut;  //从歌曲跳转下首歌曲，下的流派，在公私变量
    private Song playingSong;    //当前播放的歌曲
    /**
     * Flags that allow a jump; the switches route 4 to the folder search, 2 to the artist search,
     * 3 to the album search and 10 to the genre search.
     */
    private int[] playFlags = {4, 10, 2, 3};
    /**
     * Written by JudgementFlag on the caller's thread and read by both runnables on the worker; a
     * rejected flag leaves the previous value in place.
     */
    private int currentFlag = -1;       //当前的标志
    /**
     * Modes 1 and 3 let every search wrap from the last entry back to the first, both here and in
     * shouldLoop.
     */
    private int currentMode = -1;      //当前的播放模式
    /**
     * When true, every sort setting is replaced by 9 and song-ID queries use 16 instead of 8.
     */
    private boolean isJapanLanguage;   //是不是日本语
    private Context mContext;   //上下文
    /**
     * Only the first entry is used, by stopWhile, to bound the upward folder walk.
     */
    private String[] rootPaths;     //根路径
    private FolderJumpPlaySongListener mFolderJumpPlaySongListener;    //公私变量的监听
    private final JumpMessageHandler jumpHandler;
    /**
     * Set once getFolder stores a folder so that every level of its recursion stops; it is reset
     * to false before each new top-level search.
     */
    private boolean goReturn = false;

    /**
     * Description: 构造器加上下文
     */
    public FolderJumpFunction(Context mContext) {
        // Language and storage roots are read only here, so later changes to either are not seen
        // by this instance.
        this.isJapanLanguage = LanguageUtils.isJapanese(FiiOApplication.getAppContext());
        this.rootPaths = SDCardPathUtil.getSDCardPaths(FiiOApplication.getAppContext());
        this.mContext = mContext;
        this.foldersongUtils = FoldersongUtils.getInstance();
        // A single worker thread runs prepare and send calls one at a time, in the order queued.
        this.mExecutorService = Executors.newSingleThreadExecutor();
        this.songDBManger = new SongQuery();
        // Handler() binds to the Looper of the constructing thread, so this object must be built
        // on a thread that has one, and listener calls other than beforeEnterplay run on that
        // thread.
        jumpHandler = new JumpMessageHandler(this);
    }


    //公共方法：文件夹-艺术家-专辑-流派的跳转，入口；加上一个异步单线程的处理跳转流程
    public boolean EnterFolderJumpPlay(int playbackFlag, Long songid) {
        // The listener must be set before either entry point is called, or an
        // IllegalArgumentException is thrown.
        if (mFolderJumpPlaySongListener == null) {
            throw new IllegalArgumentException("you must set FolderJumpPlaySongListener ");
        }
        if (foldersongUtils.getBooleanWhile()) {
            // songid is unboxed for this comparison, so it must not be null; only -1 lets the jump
            // go ahead.
            if (songid == -1) {
                // JudgementFlag overwrites currentFlag, so the send step routes by this call's
                // flag rather than the one given to PrepareSearchFolder.
                if (JudgementFlag(playbackFlag)) {
                    // Runs synchronously on the caller's thread before anything is queued.
                    mFolderJumpPlaySongListener.beforeEnterplay();
                    // Queued behind any pending PrepareSearchRunnable on the single worker, so a
                    // search queued earlier has finished when this runs.
                    mExecutorService.execute(new SendJumpRunnable());
                    return true;
                }
            }
        }
        return false;
    }


    //公共方法：文件夹-艺术家-专辑-流派的跳转，第一步，准备搜索将要跳转的数据
    public boolean PrepareSearchFolder(int flag, int currentMode, Song playingSong) {
        if (mFolderJumpPlaySongListener == null) {
            throw new IllegalArgumentException("you must set FolderJumpPlaySongListener ");
        }
        if (foldersongUtils.getBooleanWhile()) {
            if (JudgementFlag(flag)) {
                // The song and mode are stored as fields and read later by the runnable, so a
                // second call before the search starts replaces what it searches from.
                if (playingSong != null) {   //播放的歌曲信息不能为null
                    this.playingSong = playingSong;
                    this.currentMode = currentMode;
                    mExecutorService.execute(new PrepareSearchRunnable());
                    return true;
                }
            }
        }
        return false;
    }


    public void setFolderJumpPlaySongListener(FolderJumpPlaySongListener mFolderJumpPlaySongListener) {
        this.mFolderJumpPlaySongListener = mFolderJumpPlaySongListener;
    }


    /**
     * Description: 是否支持跳转，看是否在 playFlags里面
     *
     * @param playbackFlag ：当前支持跳转的类型
     */
    private boolean JudgementFlag(int playbackFlag) {
        // Example: flag 2 matches the third entry, which sets currentFlag to 2 and returns true;
        // flag 5 returns false and leaves currentFlag unchanged.
        for (int flag : playFlags) {
            if (playbackFlag == flag) {
                currentFlag = playbackFlag;
                return true;
            }
        }
        return false;
    }


    private class PrepareSearchRunnable implements Runnable {

        @Override
        public void run() {
            Log.d("FolderJump - - - -", "come run method ");
            // Any other value does nothing; JudgementFlag admits only these four.
            switch (currentFlag) {
                case 4:
                    receiveFolderFromJumpSong();
                    break;
                case 2:
                    receiveAirstFromJumpSong();
                    break;
                case 3:
                    receiveAlbumFromJumpSong();
                    break;
                case 10:
                    receiveStyleFromJumpSong();
                    break;
            }
        }
    }


    private class SendJumpRunnable implements Runnable {

        @Override
        public void run() {
            switch (currentFlag) {
                case 4:
                    // Runs on the worker thread but only posts a message, so the listener is
                    // called on the handler's thread.
                    jumpHandler.sendEmptyMessage(FOLDER_JUMP_FOLDER);
                    break;
                case 2:
                case 3:
                case 10:
                    jumpHandler.sendEmptyMessage(FOLDER_JUMP_LOCAL);
                    break;
            }
            // The broadcast with flag 14 goes out after the message is posted, whichever branch
            // was taken.
            mContext.sendBroadcast(new Intent("com.telrizo.musicalone.player.brocast").putExtra("flag", 14));
        }
    }

    /**
     * Depth-first search in list order: the first folder that isHavenSong accepts becomes the
     * single stored entry. Otherwise its subfolders are searched before the next sibling. Example:
     * for [A, B], where A has no songs but its child A1 does, A1 is stored and B is never checked.
     */
    private void getFolder(List<File> folders) {
        for (int i = 0; i < folders.size(); i++) {
            if (goReturn) {
                return;
            }
            if (foldersongUtils.isHavenSong(folders.get(i).getPath())) {
                List<File> endFolders = new ArrayList<>();
                endFolders.add(0, folders.get(i));
                Log.i("FolderJump ---", "endFolder : " + folders.get(i));
                foldersongUtils.keepPrestrainData1(endFolders);
                goReturn = true;
                return;
            } else {
                List<File> folders1 = foldersongUtils.searchJustNextFolder(folders.get(i).getPath());
                if (null != folders1 && folders1.size() != 0) {
                    Log.i("FolderJump ---", "getFolder-folders1: " + folders1.size());
                    getFolder(folders1);
                }
            }
        }
    }

    /**
     * Climbs from parentFile toward the storage root, looking for a folder after the branch that
     * holds the playing song. At each level it drops the siblings up to and including that branch
     * and searches the rest. If none of them has songs and shouldLoop allows it, the level itself
     * or the earlier siblings are tried instead, which wraps the jump back to the start. mntPath
     * is only logged.
     */
    private void goWhile(String mntPath, File parentFile1) {
        Log.i("FolderJump - - ", " goWhile ParentFile  1: " + parentFile1 + "-mntPath :" + mntPath);
        File parentFile = parentFile1;
        while (parentFile != null) {
            // Ends the walk at the parent of the first root path; the loop also ends when
            // getParentFile returns null or a result is stored.
            if (stopWhile(parentFile)) {
                break;
            }
            List<File> folders = foldersongUtils.searchJustNextFolder(parentFile.getAbsolutePath());
            // With fewer than two subfolders there can be no sibling after the current branch at
            // this level, so the walk moves up.
            if (folders.size() < 2) {
                parentFile = parentFile.getParentFile();
                if (parentFile != null) {
                    Log.i("FolderJump---", " loop 1 : " + parentFile.getAbsolutePath());
                }
            } else {
                List<File> removes = new ArrayList<>();
                // Collects siblings in order up to and including the first whose path plus "/"
                // appears in the song's path; the slash keeps /x/Music from matching a song under
                // /x/Music2. Example: for [A, B, C] with the song under B, removes is [A, B] and C
                // is left to search.
                for (int i = 0; i < folders.size(); i++) {
                    removes.add(folders.get(i));
                    if (playingSong.getSong_file_path().contains(folders.get(i).getAbsolutePath() + "/")) {
                        break;
                    }
                }
                Log.i("FolderJump - - -- ", " removes size()：" + removes.size());

                // If no sibling matched, removes holds them all and folders becomes empty, which
                // leads to the else branch below.
                folders.removeAll(removes);
                if (folders.size() > 0) {
                    goReturn = false;
                    getFolder(folders);
                    // An empty prestrain list means no later sibling at this level contains songs.
                    if (foldersongUtils.getPrestrainData1() == null || foldersongUtils.getPrestrainData1().size() == 0) {
                        // At a storage root in a wrapping mode, the root's own songs are checked
                        // first, then the earlier siblings, including the current branch, are
                        // searched from the top.
                        if (shouldLoop(parentFile)) {
                            Log.i("FolderJump - - -- ", " MODE_SEQUENCE - last ");
                            if (foldersongUtils.isHavenSong(parentFile.getPath())) {
                                folders = new ArrayList<>();
                                folders.add(parentFile);
                                Log.i("FolderJump ---", "MODE_SEQUENCE-last :parentFile : " + parentFile);
                                foldersongUtils.keepPrestrainData1(folders);
                                break;
                            } else {
                                Log.i("FolderJump ---", "MODE_SEQUENCE - last :removes : " + removes);
                                goReturn = false;
                                getFolder(removes);
                            }
                            parentFile = parentFile.getParentFile();
                        } else {
                            parentFile = parentFile.getParentFile();
                            if (parentFile != null) {
                                Log.i("FolderJump---", " loop 2 : " + parentFile.getAbsolutePath());
                            }
                        }
                    } else {
                        break;
                    }
                } else {
                    Log.i("FolderJump - - -- ", " parentFile.getPath():" + parentFile.getPath());
                    if (shouldLoop(parentFile)) {
                        Log.i("FolderJump - - -- ", " MODE_SEQUENCE  ");
                        if (foldersongUtils.isHavenSong(parentFile.getPath())) {
                            folders = new ArrayList<>();
                            folders.add(parentFile);
                            Log.i("FolderJump ---", "MODE_SEQUENCE :parentFile : " + parentFile);
                            foldersongUtils.keepPrestrainData1(folders);
                            break;
                        } else {
                            Log.i("FolderJump ---", "MODE_SEQUENCE :removes : " + removes);
                            goReturn = false;
                            getFolder(removes);
                        }
                    }
                    parentFile = parentFile.getParentFile();
                }
            }
        }
        Log.i("FolderJump : ", "Out While !");
    }

    /**
     * Description: 是否需要判断到根目录的歌曲信息，
     *
     * @param mFile
     */
    private boolean shouldLoop(File mFile) {
        Log.i("FolderJump--", "shouldLoop");
        boolean isExternalRoot = false;
        List<TabFileItem> mTabFileItems = SDCardPathUtil.getTabFileItems(mContext);
        if (mTabFileItems != null && mTabFileItems.size() > 0) {
            for (TabFileItem tabFileItem : mTabFileItems) {
                if (mFile.getAbsolutePath().equals(tabFileItem.getFilePath()))
                    isExternalRoot = true;
            }
        }
        if (isExternalRoot && (currentMode == 3 ||
                currentMode == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: a first root of /a/sd stops the climb at /a. With no root paths this always returns
     * true, so goWhile does no work.
     */
    private boolean stopWhile(File mfile) {
        if (rootPaths != null && rootPaths.length > 0) {
            String path = rootPaths[0];
            Log.i("FolderJump-", "stopWhile: path : " + path);
            File sdcard = new File(path);
            File parent2 = sdcard.getParentFile();
            if (parent2 != null && mfile != null && parent2.getAbsolutePath() != null &&
                    parent2.getAbsolutePath().equals(mfile.getAbsolutePath())) {
                return true;
            }
        } else {  //rootPaths无效
            return true;
        }
        return false;
    }

    /**
     * Description: 主要是下首歌的艺术家-专辑等有关信息
     *
     *  1.跳转到下首歌曲下的艺术家-专辑   2.限制了 playFlags ，如果当前不是那其中的一个，就停止搜索
     */
    private void receiveAirstFromJumpSong() {
        Log.d("FolderJump - - - - ", "  getBooleanWhile : " + foldersongUtils.getBooleanWhile());
        // Both results are cleared first, so a search that finds nothing leaves null and
        // playJumpAlbumSong reports JumpFail.
        nextArtistInOut = null;
        nextAlbumInOut = null;
        if(foldersongUtils.getBooleanWhile()) {
            if (playingSong != null) {
                List<Song> songs1 = new ArrayList<>();
                List<Album> albums = new ArrayList<>();
                String artist;
                // The artist key is either the track artist or the album artist, depending on the
                // static SongQuery.useArtistName switch.
                if (SongQuery.useArtistName) {
                    artist = playingSong.getSong_artist_name();
                } else {
                    artist = playingSong.getSong_album_artist();
                }
                String album = playingSong.getSong_album_name();
                int artistSort = SortSettings.getArtistSort(mContext);
                if (isJapanLanguage) {
                    artistSort = 9;
                }
                String mNextArtist = "";
                int nextAlbumArtist = -1;    // 艺术家下的专辑下标
                // With no album name, the same-artist step is skipped and the next-artist step
                // below runs directly.
                if (album != null) {    //按照播放歌曲的专辑名来查找，再匹配专辑下的艺术家名，找到其专辑的下标的下一个
                    // 查询出来,并按喜欢的方式进行排序
                    albums = songDBManger.getAlbumsByArtist(artist, artistSort);
                    // The last matching name wins, and the artist's final album yields no index,
                    // so there is no wrap within one artist. Example: for albums [X, Y, Z] with Y
                    // playing, the index is 2 and the target is Z.
                    for (int i = 0; i < albums.size(); i++) {
                        //专辑名匹配正常，且专辑下标的下一个小于专辑的size
                        if (albums.get(i).getName() != null && albums.get(i).getName().equals(album) && (i + 1) < albums.size()) {
                            nextAlbumArtist = i + 1;
                        }
                    }
                    if (nextAlbumArtist != -1) {
                        Album nextAlbum = albums.get(nextAlbumArtist);
                        Log.i("FolderJump--", "1-nextAlbum : " + nextAlbum.getName());
                        nextAlbumInOut = nextAlbum;     //将得到的下首歌曲的专辑信息，赋值给者的专辑类变量
                        nextArtistInOut = artist;       //将同首歌的艺术家重新给 下首歌艺术家，即同一个，
                    }
                }
                // Moves to the next artist in the sorted artist list, wrapping to index 0 only in
                // modes 1 or 3, and targets that artist's first album in the same sort order.
                if (artist != null && nextAlbumArtist == -1) {
                    nextArtistInOut = null;      //没有同艺术家名，则清空下首歌的信息
                    PreferenceStore.getInstance("setting").putInt("artist_list_display", 0);

                    int nextArtist = -1;
                    List<Artist> artists = songDBManger.getArtists(artistSort);
                    for (int i = 0; i < artists.size(); i++) {
                        if (artists.get(i).getName() != null && artists.get(i).getName().equals(artist)) {
                            if ((i + 1) < artists.size()) {
                                nextArtist = i + 1;
                            } else if (currentMode == 3 || currentMode == 1) {
                                nextArtist = 0;
                            }
                        }
                    }
                    if (nextArtist != -1) {
                        Artist nextAttest = artists.get(nextArtist);         //下首歌的艺术家
                        Log.d("FolderJump - - - ", "nextartist  :   " + nextAttest.getName());
                        nextArtistInOut = nextAttest.getName();
                        mNextArtist = nextAttest.getName();
                        albums = songDBManger.getAlbumsByArtist(mNextArtist, artistSort);    //下首的专辑
                        if (albums == null) {
                            nextArtistInOut = null;
                            nextAlbumInOut = null;
                        } else {
                            // The target is the first album of the next artist, so nextArtistInOut
                            // and nextAlbumInOut together scope the song-ID query in
                            // playJumpAlbumSong.
                            Album nextAlbum = albums.get(0);    //两层数组，第一层：艺术家，第二层：专辑
                            Log.i("FolderJump--", "2-nextAlbum : " + nextAlbum.getName());
                            nextAlbumInOut = nextAlbum;
                        }
                    } else {
                        nextArtistInOut = null;
                        nextAlbumInOut = null;
                    }
                }
            }
        }
    }

    /**
     * Description: 获取下首的专辑信息
     */
    private void receiveAlbumFromJumpSong() {
        // Cleared first, so a null album name or a missing match ends with no target and a
        // JumpFail.
        nextAlbumInOut =null;
        if(foldersongUtils.getBooleanWhile()) {
            if (playingSong != null) {
                List<Song> songs1 = new ArrayList<>();
                String album = playingSong.getSong_album_name();
                if (album != null) {
                    int albumSort = SortSettings.getAlbumSort(mContext);
                    if (isJapanLanguage) {
                        albumSort = 9;
                    }
                    // 查询出来,并按喜欢的方式进行排序
                    List<Album> albums = songDBManger.getAlbums(albumSort);
                    int nextAlbumInDisk = -1;
                    // Searches the library-wide sorted album list. Example: with 5 albums and the
                    // 5th playing, mode 1 gives index 0, while any other mode gives no target.
                    for (int i = 0; i < albums.size(); i++) {
                        if (albums.get(i).getName() != null && albums.get(i).getName().equals(album)) {
                            if ((i + 1) < albums.size()) {
                                nextAlbumInDisk = i + 1;
                            } else if (currentMode == 3 ||
                                    currentMode == 1) {
                                nextAlbumInDisk = 0;
                            }
                        }
                    }
                    if (nextAlbumInDisk != -1) {
                        Album nextAlbum = albums.get(nextAlbumInDisk);
                        nextAlbumInOut = nextAlbum;
                    }else {
                        nextAlbumInOut = null;
                    }
                }
            }
        }
    }

    /**
     * Description: 获取下首歌曲的流派信息
     */
    private void receiveStyleFromJumpSong() {
        // Follows the same two steps as the artist search: first the next album within the playing
        // song's genre, then the first album of the next genre.
        nextSongStyleInOut = null;
        nextAlbumInOut = null;
        if(foldersongUtils.getBooleanWhile()) {
            if (playingSong != null) {
                List<Song> songs1 = new ArrayList<>();
                List<Album> albums = new ArrayList<>();
                String style =playingSong.getSong_style_name();   //当前歌曲的流派名
                String album = playingSong.getSong_album_name();
                int styleSort = SortSettings.getStyleSort(mContext);
                if (isJapanLanguage) {
                    styleSort = 9;
                }
                int nextAlbumStyle = -1;
                if (album != null) {
                    // 查询出来,并按喜欢的方式进行排序
                    albums = songDBManger.getAlbumsByStyle(style, styleSort);
                    for (int i = 0; i < albums.size(); i++) {
                        // The genre's final album yields no index, so the next-genre step runs
                        // instead.
                        if (albums.get(i).getName() != null && albums.get(i).getName().equals(album) && (i + 1) < albums.size()) {
                            nextAlbumStyle = i + 1;
                        }
                    }
                    if (nextAlbumStyle != -1) {
                        Album nextAlbum = albums.get(nextAlbumStyle);
                        Log.i("FolderJump--", "1-nextAlbum : " + nextAlbum.getName());
                        nextAlbumInOut = nextAlbum;
                        nextSongStyleInOut = style;
                    }
                }
                // Only the genre is checked here; a null album name also ends up in this step
                // because nextAlbumStyle stays -1.
                if (style != null && nextAlbumStyle == -1) {
                    nextSongStyleInOut = null;
                    //获取流派
                    int nextStyle = -1;
                    List<Style> styles = songDBManger.getStyles(styleSort);
                    for (int i = 0; i < styles.size(); i++) {
                        if (styles.get(i).getName() != null && styles.get(i).getName().equals(style)) {
                            if ((i + 1) < styles.size()) {
                                nextStyle = i + 1;
                            } else if (currentMode == 3 || currentMode == 1) {
                                nextStyle = 0;
                            }
                        }
                    }
                    if (nextStyle != -1) {
                        Style nextStyle1 = styles.get(nextStyle);     //流派名字
                        Log.d("FolderJump - - - ", "nextStyle  :   " + nextStyle1.getName());
                        nextSongStyleInOut = nextStyle1.getName();
                        albums = songDBManger.getAlbumsByStyle(nextSongStyleInOut, styleSort);
                        Album nextAlbum = albums.get(0);
                        Log.i("FolderJump--", "2-nextAlbum : " + nextAlbum.getName());
                        nextAlbumInOut = nextAlbum;
                    }else{
                        nextSongStyleInOut = null;
                        nextAlbumInOut = null;
                    }
                }
            }
        }
    }

    /**
     * Description: 获取下首歌曲的文件夹信息
     */
    private void receiveFolderFromJumpSong() {
        // Unlike the other searches, no next* field is touched; the result goes only to
        // FoldersongUtils' prestrain list.
        if (foldersongUtils.getBooleanWhile()) {
            if (playingSong != null) {
                String playingSongFilePath = playingSong.getSong_file_path();
                String mntPath = foldersongUtils.getRealFolder(playingSongFilePath, 4);//保存当前的路径

                File audioFile = new File(playingSongFilePath);  //申明为文件
                File parentFile = audioFile.getParentFile();
                // The subfolders of the song's own folder are searched first, so a deeper folder
                // wins over a sibling of the current one.
                List<File> folders = foldersongUtils.searchJustNextFolder(parentFile.getPath());

                // The previous result is cleared before searching, so an empty list afterwards
                // means that nothing was found.
                foldersongUtils.clearData1();
                Log.i("FolderJump----", "receiveFolderFromJumpSong -folders:" + folders.size());
                // When the song's folder has no subfolders, or none of them has songs, the search
                // climbs with goWhile.
                if (null == folders || folders.size() == 0) {
                    goWhile(mntPath, parentFile);
                } else {
                    goReturn = false;
                    getFolder(folders);
                    if (foldersongUtils.getPrestrainData1() == null || foldersongUtils.getPrestrainData1().size() == 0) {
                        goWhile(mntPath, parentFile);
                    }
                }
            }
        }
    }

    /**
     * Holds only a weak reference, so a queued message does not keep the FolderJumpFunction
     * reachable; if it has been collected, the message is ignored.
     */
    private static class JumpMessageHandler extends Handler {
        final WeakReference<FolderJumpFunction> functionRef;

        public JumpMessageHandler(FolderJumpFunction function) {
            functionRef = new WeakReference<>(function);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FolderJumpFunction function = functionRef.get();
            if (function == null) {
                return;
            }
            switch (msg.what) {
                case FOLDER_JUMP_FOLDER:
                    function.playJumpFolderSong();
                    break;
                case FOLDER_JUMP_LOCAL:
                    function.playJumpAlbumSong();
                    break;
            }
        }
    }

    /**
     * Turns the album chosen by the last search into song IDs, scoped by artist for flag 2 and by
     * genre for flag 10, and passes them on with the first ID as the starting song.
     */
    private void playJumpAlbumSong() {
        Album album;
        album = nextAlbumInOut;   //nextAlbumInOut的三种情况：1，艺术家的专辑获取下首歌；2，专辑的获取下首歌；3，流派的获取下首歌
        if (album != null) {
            String albumName = album.getName();
            Log.i("FolderJump - - ", " nextAlbumInOut : " + albumName);

            Long[] IDs = null;
            int playbackFlag = -1;
            switch (currentFlag) {  //只处理功能是 专辑-流派-艺术家的，
                case 3:
                    // Flag 3 queries by album name alone, so every song under that album name is
                    // included.
                    IDs = songDBManger.getSongIdsByAlbum(albumName, isJapanLanguage ? 16 : 8);
                    playbackFlag = 3;
                    break;
                case 2:
                    if (nextArtistInOut != null) {   //歌曲ID直接从专辑名字与艺术家名字里面获取
                        Log.i("FolderJump - - ", " nextArtistInOut : " + nextArtistInOut);
                        IDs = songDBManger.getSongIdsByArtistAndAlbum(nextArtistInOut, albumName, isJapanLanguage ? 16 : 8);
                        playbackFlag = 2;
                    }
                    break;
                case 10:
                    if (nextSongStyleInOut != null) {
                        IDs = songDBManger.getSongIdsByStyleAndAlbum(nextSongStyleInOut, albumName, isJapanLanguage ? 16 : 8);
                        playbackFlag = 10;
                        Log.i("FolderJump - - ", " nextSongStyleInOut : " + nextSongStyleInOut);
                    }
                    break;
            }
            if (IDs != null && IDs.length > 0 && playbackFlag != -1) {
                Log.i("FolderJump - - ", " IDs : " + IDs.length);
                // The first ID doubles as the start song, so playback begins at the top of the
                // query's order.
                mFolderJumpPlaySongListener.JumpLocalToPlay(IDs, IDs[0], playbackFlag);  //1 ids 2 first id 3 playflag
            }

        } else {      //没有下首专辑的信息
            // No target album was found, so the listener is told that the jump failed.
            mFolderJumpPlaySongListener.JumpFail();
        }
    }

    /**
     * Plays only the first stored folder, starting at index 0 with flag 4; an empty prestrain list
     * or a folder with no TabFileItem songs yields JumpFail.
     */
    private void playJumpFolderSong() {
        List<TabFileItem> tabFileItems = new ArrayList<>();
        //文件夹播放模式
        List<File> mFoldersPlayMode = foldersongUtils.getPrestrainData1();
        if (mFoldersPlayMode != null && mFoldersPlayMode.size() > 0) {
            List<TabFileItem> mSongs = FoldersongUtils.getTabFileItemsSongByTabFile(mContext, mFoldersPlayMode.get(0));
            if (mSongs != null && mSongs.size() > 0) {
                Log.i("FolderJump--", "playJumpFolderSong:" + mSongs.size());
                mFolderJumpPlaySongListener.JumpFolderToPlay(mSongs, 0, 4);  //1 songs 2 index 3 playflag
            } else {
                Log.i("FolderJump - - ", " over  2 ");
                mFolderJumpPlaySongListener.JumpFail();
            }
        } else {
            Log.i("FolderJump - - ", " over  1 ");
            mFolderJumpPlaySongListener.JumpFail();
        }
    }

    /**
     * beforeEnterplay is called on the thread that calls EnterFolderJumpPlay; the other three are
     * called on the handler's thread.
     */
    public interface FolderJumpPlaySongListener {

        void beforeEnterplay();

        void JumpLocalToPlay(Long[] IDs, Long index, int playbackFlag);

        void JumpFolderToPlay(List<TabFileItem> playsongPresent, int index, int playbackFlag);

        void JumpFail();
    }
}
