/*
 * Manages the favourites list and user-made playlists stored through the ExtraListSong and
 * PlayList database managers, and exports them to files or imports them back. A song entry is
 * found by file path and track, and for user lists also by playlist name. Adds skip entries that
 * already exist. Each add or remove posts a MSG_CONFIG_UPDATE message to a PlayListUpdateHandler
 * built with this manager. The singleton also remembers which list is playing. Export writes one
 * file per list under the app's external "playlist" folder, each line a Base64-encoded JSON song,
 * and import reads those files back.
 */
package com.telrizo.music.util;

import android.os.Handler;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.ExtraListSongDbManager;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListManager {
    /**
     * A plain ArrayList that allows duplicates, so adding the same listener twice keeps two
     * entries and one remove drops only one of them.
     */
    List<PlayListManagerCallback> callBackList = new ArrayList<>();
    public static final String TAG = PlayListManager.class.getSimpleName();
    /**
     * Holds the type and name of the list now playing. setPlayingListFlag sets them and
     * isSamePlayingListFlag compares them; they start as 0 and null.
     */
    private PlayingFlag mPlayingFlag = new PlayingFlag();
    private Handler mHandler;

    //消息ID
    private static final int MSG_CONFIG_UPDATE = 0x10001;

    private static final boolean LOG = true;

    public interface PlayListManagerCallback{
        void onPlayListUpdate();
    }

    class PlayingFlag{
        public int flagType;
        public String listName;
    }


    private PlayListManager(){
        // The handler receives this manager, and configureUpdate sends its messages to this
        // handler.
        mHandler = new PlayListUpdateHandler(this);
    }
    private void configureUpdate(){
        // Sends one message per change. Bulk removals send one per song plus one at the end, so
        // removing 3 songs posts 4 messages.
        mHandler.obtainMessage(MSG_CONFIG_UPDATE).sendToTarget();
    }

    /**
     * Holder idiom: the instance is built when getInstant first touches this class, and class
     * initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        private static PlayListManager instance = new PlayListManager();
    }

    public static PlayListManager getInstant(){
        return InstanceHolder.instance;
    }


    public void addCallback(PlayListManagerCallback callback){
        if (callBackList!=null && callback!=null){
            callBackList.add(callback);
        }
    }

    public void removeCallback(PlayListManagerCallback callback){
        if (callBackList!=null && callback!=null){
            callBackList.remove(callback);
        }
    }

    /**
     * 清除订阅者
     */
    public void clearCallback(){
        if (callBackList!=null){
            callBackList.clear();
        }
    }

    /**
     * 设置当前播放列表的相关信息
     * @param flag  播放列表类型
     * @param listname  播放列表名
     */
    public void setPlayingListFlag(int flag, String listname){
        this.mPlayingFlag.flagType = flag;
        this.mPlayingFlag.listName = listname;
    }

    /**
     * 判断当前播放列表和给定歌曲是否是同一列表
     * @param flag  比较列表类型
     * @param listname  比较列表名
     * @return  true 是同一列表
     */
    public boolean isSamePlayingListFlag(int flag,String listname){
        if (LOG) Log.i(TAG, "isSamePlayingListFlag: "+flag+" == "+mPlayingFlag.flagType);
        if (LOG) Log.i(TAG, "isSamePlayingListFlag: "+listname+" == "+mPlayingFlag.listName);
        // Type 6 matches any other type-6 list whatever its name. Other types need an equal type
        // and an equal name, where two nulls count as equal.
        if (flag==6&&mPlayingFlag.flagType==6)return true;
        return flag == mPlayingFlag.flagType && Objects.equals(listname, mPlayingFlag.listName);
    }

    /**
     * 判断给定的歌曲是不是我喜欢的音乐列表的歌曲
     * @param song 歌曲item
     * @return  true 是我喜欢的音乐
     */
    public boolean isLove(Song song){
        if (song == null){
            return false;
        }
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        // True when findByPathAndTrack finds a row for this song's path and track; no playlist
        // name is passed to the lookup.
        if (manager.findByPathAndTrack(song.getSong_file_path(),song.getSong_track()) != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断给定的歌曲是否存在于指定列表中
     * @param song 歌曲item
     * @param playList  列表名称
     * @return  true 存在于该列表
     */
    public boolean isExistInPlayList(Song song ,String playList){
        if (song == null){
            return false;
        }
        if (playList == null){
            return false;
        }
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        if (manager.findByPathTrackAndPlayList(song.getSong_file_path(),song.getSong_track(),playList) != null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除我喜欢的音乐列表的歌曲
     * @param extraListSong 歌曲bean
     * @return  true success
     */
    public boolean removeSongInFavourite(ExtraListSong extraListSong){
        if (extraListSong!=null){
            ExtraListSongDbManager manager = new ExtraListSongDbManager();
            boolean delete_song = manager.delete2(extraListSong);
            configureUpdate();
            return delete_song;
        }else{
            return false;

        }

    }

    /**
     * 移除我喜欢的音乐列表的所有歌曲
     * @return  true success
     */
    public boolean removeAllSongInFavourite(){
        boolean allSuccess =  true;
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        List<ExtraListSong> songList = manager.queryFavouriteOrdered(0);
        for (ExtraListSong extraListSong:songList){
            // The non-short-circuit & still attempts every song after a failure. The result is
            // true only if every deletion succeeds, and an empty list gives true.
            allSuccess = allSuccess & removeSongInFavourite(extraListSong);
        }
        configureUpdate();
        return allSuccess;
    }

    /**
     * 移除自定义创建列表的歌曲
     * @param extraListSong 歌曲bean
     * @return  true success
     */
    public boolean removeSongInPlayList(ExtraListSong extraListSong){
        if (extraListSong!=null){
            ExtraListSongDbManager manager = new ExtraListSongDbManager();
            boolean delete_song = manager.delete2(extraListSong);
            configureUpdate();
            return delete_song;
        }else{
            return false;
        }
    }

    /**
     * 移除自定义创建列表的所有歌曲
     * @param listName 列表名
     * @return  true success
     */
    public boolean removeAllSongInPlayList(String listName){
        // A null name returns false without posting an update.
        if (listName == null){
            return false;
        }
        boolean allSuccess =  true;
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        List<ExtraListSong> songList = manager.queryByPlayListNameOrdered(listName,0);
        for (ExtraListSong extraListSong:songList){
            allSuccess = allSuccess & removeSongInPlayList(extraListSong);
        }
        configureUpdate();
        return allSuccess;
    }

    /**
     * 根据最后一次拖拽顺序,重新排列数据库中的数据
     * @param extraListSongs 数据库查询出来的数据
     * @return  true success
     */
    public boolean reSortAfterMove(List<ExtraListSong> extraListSongs){
        if (extraListSongs!=null&&!extraListSongs.isEmpty()){
            for (int i = 0;i<extraListSongs.size();i++){
                // Rewrites each sequence number as the item's current index, 0 to n-1, so the
                // order of the given list becomes the stored order. After moving the third item to
                // the front, it gets 0 and the old first item gets 1. No update message is posted
                // here.
                extraListSongs.get(i).setSequence_num(i);
            }
            ExtraListSongDbManager manager = new ExtraListSongDbManager();
            return manager.insertOrReplaceAll(extraListSongs);
        }
        return false;
    }


    /**
     * 向数据库中更新我喜欢的音乐
     * @param song  歌曲数据
     * @param page  列表歌曲来源
     * @param needRemove 是否需要移除数据库中已存在的
     * @return  true success
     */
    public boolean updateMyLove(Song song, int page, boolean needRemove){
        // updateMyLoveList already posts an update in its finally block, so one call here posts
        // two messages.
        boolean flag= updateMyLoveList(song,page,needRemove);
        if (LOG) Log.i(TAG, "update my love success : "+flag);
        configureUpdate();
        return flag;
    }

    /**
     * 向数据库中更新我喜欢的音乐,转换数据类型
     * @param song  歌曲数据
     * @param page  列表歌曲来源
     * @param needRemove 是否需要移除数据库中已存在的
     * @return  true success
     */
    private boolean updateMyLoveList(Song song, int page, boolean needRemove){
        if (song == null){
            return false;
        }
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        // The lookup uses path and track alone, as isLove does, so needRemove makes this a toggle:
        // an existing entry is deleted and a missing one is inserted.
        ExtraListSong ele_temp = manager.findByPathAndTrack(song.getSong_file_path(),song.getSong_track());
        try {
            if (ele_temp != null) {
                if (LOG) Log.i(TAG, "song : "+song.getSong_name()+" existed" );
                if (needRemove){
                    boolean delete_song = manager.delete2(ele_temp);
                    return delete_song;
                }else{
                    // An existing entry with needRemove false returns false, so callers that count
                    // successes do not count it.
                    return false;
                }
            } else {
                ExtraListSong extraListSong = new ExtraListSong();
                //来源类型为4时，ID使用-1
                extraListSong.setSongId(page == 4 ? -1 : song.getId());
                extraListSong.setSongName( song.getSong_name() );
                extraListSong.setArtistName(  song.getSong_artist_name() );
                extraListSong.setSongPath( song.getSong_file_path());
                extraListSong.setIsCue( song.getIs_cue() );
                extraListSong.setIsSacd( song.getIs_sacd() );
                extraListSong.setTrack(song.getSong_track());
                extraListSong.setSong_name_ascii(song.getSong_name_ascii());
                extraListSong.setSong_file_name_ascii(song.getSong_file_name_ascii());
                extraListSong.setSong_add_time(System.currentTimeMillis());
                extraListSong.setIsLove(true);
                extraListSong.setSong_is_select(false);
                extraListSong.setSong_file_name(song.getSong_file_name());
                boolean insert_song = manager.insert2(extraListSong);
                return insert_song;
            }
        }finally {
            // finally runs on every return path, including the early returns for existing entries.
            configureUpdate();
        }
    }

    /**
     * 将歌曲直接添加到我喜欢
     * 注意：自己对避免重复添加进行判断
     * @param song  歌曲item
     * @return  0 歌曲为空  1 已经存在  2添加成功  3添加失败
     */
    public int addToMyLove(Song song){
        // Unlike updateMyLoveList, this never deletes and uses return codes to say why nothing was
        // added.
        if (song == null){
            return 0;
        }
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        ExtraListSong ele_temp = manager.findByPathAndTrack(song.getSong_file_path(),song.getSong_track());
        try {
            if (ele_temp != null) {
                if (LOG) Log.i(TAG, "song : "+song.getSong_name()+" existed" );
                return 1;
            } else {
                ExtraListSong extraListSong = new ExtraListSong();
                //song_is_folder为0时，ID使用-1
                extraListSong.setSongId(song.getSong_is_folder() == 0 ? -1 : song.getId());
                extraListSong.setSongName( song.getSong_name() );
                extraListSong.setArtistName(  song.getSong_artist_name() );
                extraListSong.setSongPath( song.getSong_file_path());
                extraListSong.setIsCue( song.getIs_cue() );
                extraListSong.setIsSacd( song.getIs_sacd() );
                extraListSong.setTrack(song.getSong_track());
                extraListSong.setSong_name_ascii(song.getSong_name_ascii());
                extraListSong.setSong_file_name_ascii(song.getSong_file_name_ascii());
                extraListSong.setSong_add_time(System.currentTimeMillis());
                extraListSong.setIsLove(true);
                extraListSong.setSong_is_select(false);
                boolean insert_song = manager.insert2(extraListSong);
                return insert_song ? 2 : 3;
            }
        }finally {
            configureUpdate();
        }
    }

    /**
     * 将普通列表内全部歌曲更新到我喜欢
     * @param songList  歌曲集
     * @param page  列表歌曲来源
     * @return  int 插入成功的条数
     */
    public int insertSongListInFavourite(List<Song> songList, int page){
        int i = 0;
        // Each song goes through updateMyLove with needRemove false, so songs already loved are
        // skipped and not counted. A null list throws.
        for (Song song:songList){
            if (updateMyLove(song,page,false)){
                i++;
            }
        }
        configureUpdate();
        return i;
    }

    /**
     * 将自定义列表内全部歌曲更新到指定列表
     * @param songList  歌曲集
     * @param page  列表歌曲来源
     * @param listName  列表名
     * @return  int 插入成功的条数
     */
    public int insertSongListIntoPlayList(List<Song> songList, int page, String listName){
        int i = 0;
        // For 3 songs this posts 7 update messages: two per song (from updateList's finally and
        // from insertSongIntoPlayList) plus this final one. The return counts only new inserts.
        for (Song song:songList){
            if (insertSongIntoPlayList(song,page,listName)){
                i++;
            }
        }
        configureUpdate();
        return i;
    }


    /**
     * 插入一首歌到，播放列表
     * @param song  歌曲item
     * @param page  列表歌曲来源
     * @param listName  列表名
     * @return  true success
     */
    public boolean insertSongIntoPlayList(Song song, int page, String listName){
        boolean flag =  updateList(song,page,listName);
        configureUpdate();
        return flag;
    }

    /**
     * @param song  歌曲item
     * @param page  列表歌曲来源
     * @param listName  列表名
     * @return  true success
     */
    private boolean updateList(Song song, int page, String listName){
        if (song == null){
            return false;
        }
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        // Duplicates are checked only within the named list, so the same song can sit in several
        // user lists.
        ExtraListSong extraListSong_temp = manager.findByPathTrackAndPlayList(song.getSong_file_path(),song.getSong_track(),listName);
        try {
            if (extraListSong_temp != null) {
                if (LOG) Log.i(TAG, "song : "+song.getSong_name()+" existed" );
                return false;
            } else {
                ExtraListSong extraListSong = new ExtraListSong();
                //来源类型为4时，ID使用-1
                extraListSong.setSongId(page == 4 ? -1 : song.getId());
                extraListSong.setSongName( song.getSong_name() );
                extraListSong.setArtistName(  song.getSong_artist_name() );
                extraListSong.setSongPath( song.getSong_file_path());
                extraListSong.setIsCue( song.getIs_cue() );
                extraListSong.setIsSacd( song.getIs_sacd() );
                extraListSong.setTrack(song.getSong_track());
                extraListSong.setSong_name_ascii(song.getSong_name_ascii());
                extraListSong.setSong_file_name_ascii(song.getSong_file_name_ascii());
                extraListSong.setPlaylist(listName);
                extraListSong.setSong_add_time(System.currentTimeMillis());
                extraListSong.setSong_is_select(false);
                boolean insert_song = manager.insert2(extraListSong);
                return insert_song;
            }
        }finally {
            configureUpdate();
        }
    }

    /**
     * m3u格式的文件导入数据库
     * @param playListName  列表名
     * @param songList  歌曲集
     * @return int 插入成功的条数
     */
    public int addM3uToPlayList(String playListName, List<Song> songList) {
        PlayListDbManager playListDbManager = new PlayListDbManager();
        // Creates the playlist row first if no list of that name exists, then adds the songs with
        // source type 4, so each stored id is -1.
        if (!playListDbManager.isPlayListExist(playListName)) {
            PlayList playList = getPlayListByPlayListName(playListName);
            playListDbManager.insertOrReplace2(playList);
        }
        return insertSongListIntoPlayList(songList, 4, playListName);
    }

    /**
     * 根据给定的列表名称,生成对应的播放列表bean
     * @param playListName  列表名
     * @return  PlayList
     */
    private PlayList getPlayListByPlayListName(String playListName) {
        PlayList playList = new PlayList();
        playList.setPlaylist_name( playListName );
        try{
            // The name goes through CharacterParser.getSelling and CommonUtil.ThreeStringToAscii,
            // then becomes an int key with 0 as the convertToInt default. Any exception sets
            // 900000000 instead.
            playList.setPlaylist_name_asscll(CommonUtil.convertToInt(CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling( playListName )),0));
        }catch ( Exception e){
            playList.setPlaylist_name_asscll(900000000);
        }
        playList.setPlayList_is_selected(false);
        return playList;
    }
    /**
     * 使用base64对文件名进行处理
     */
    private String createFileOfPlayListName(PlayList playList){
        File file;
        String absolutePath;
        final String dirAbsolutePath = FiiOApplication.getAppContext().getExternalFilesDir("playlist").getAbsolutePath();
        // Id 0 marks the favourites list, which goes to a fixed file named Favorites. Other lists
        // use the Base64 of their name plus ".playlist", and importFileToDb reverses the same
        // naming.
        if (playList.getId() == 0){
            absolutePath = dirAbsolutePath + File.separator + "Favorites";
            Log.i(TAG, "createFileOfPlayListName: Favorites");
        }else {
            Log.i(TAG, "createFileOfPlayListName: " + SimpleEncoding.base64Encrypt(playList.getPlaylist_name()));
            absolutePath = dirAbsolutePath + File.separator + SimpleEncoding.base64Encrypt(playList.getPlaylist_name()) + ".playlist";
        }

        file = new File(absolutePath);
        //删除原有的文件，重新生成
        if (file.exists()) {
            // Deleting first lets createNewFile make a fresh file. If the old file could not be
            // removed, createNewFile returns false and the method returns null.
            file.delete();
        }
        try {
            boolean success = file.createNewFile();
            return success ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 导出单个列表数据
     */
    private void exportPlayList(PlayList playList, String absoluteFilePath){
        ExtraListSongDbManager manager = new ExtraListSongDbManager();
        List<ExtraListSong> extraListSongs;
        // The same id-0 rule as in createFileOfPlayListName chooses between favourites and a named
        // list.
        if (playList.getId() == 0) {
            extraListSongs = manager.queryFavouriteOrdered(0);
        }else {
            extraListSongs = manager.queryByPlayListNameOrdered(playList.getPlaylist_name(),0);
        }

        Gson gson = new Gson();
        for (ExtraListSong extraListSong : extraListSongs) {
            JSONObject object = null;
            try {
                // Each song is serialised with Gson and re-parsed as a JSONObject. A song that
                // fails to parse is skipped and the rest are still written.
                object = new JSONObject(gson.toJson(extraListSong));
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            // Each song becomes one Base64 line ending in a newline, so getDataFromFile can read
            // it back with readLine.
            String encryptString = SimpleEncoding.base64Encrypt(object.toString());
            if (encryptString != null){
                //换行
                encryptString += "\n";

                CommonUtil.createFileWithBytesAndAbsolutePath(absoluteFilePath, encryptString.getBytes());
            }
        }
    }

    /**
     * 将所有自定义创建的列表以及我喜欢列表导出到指定目录
     */
    public boolean exportAllPlayList(){
        PlayListDbManager manager = new PlayListDbManager();
        List<PlayList> playLists = manager.queryAll();
        if (playLists == null || playLists.isEmpty()){
            return false;
        }
        // Lists are handled in query order. The first file that cannot be created stops the loop
        // and returns false, and files written before it stay in place.
        for (PlayList playList : playLists) {
            String absoluteFilePath = createFileOfPlayListName(playList);
            if (absoluteFilePath != null){
                Log.i(TAG, "write" + playList.getPlaylist_name() + " into : " + absoluteFilePath);
                exportPlayList(playList,absoluteFilePath);
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * 从指定目录下导入所有自定义创建的列表以及我喜欢列表到数据库中
     */
    public boolean importPlayList(){
        String dirAbsolutePath = FiiOApplication.getAppContext().getExternalFilesDir("playlist").getAbsolutePath();
        File file = new File(dirAbsolutePath);
        if (!file.exists() || !file.isDirectory()){
            return false;
        }
        File[] listFiles = file.listFiles();
        for (File listFile : listFiles) {
            String fileName = listFile.getName();
            // Only a file named Favorites (in any case) or a file with a playlist extension is
            // imported; other files in the folder are ignored.
            if (fileName.equalsIgnoreCase("Favorites") || CommonUtil.getSuffix(fileName).equalsIgnoreCase("playlist")) {
                importFileToDb(listFile);
            }
        }
        return true;
    }

    /**
     * 将文件内数据导入数据库中
     */
    private void importFileToDb(File playListFile) {
        String fileName = playListFile.getName();
        String playListName;
        // For user lists, the name is the Base64-decoded file name without its extension, and the
        // list row is created if missing. The Favorites file adds no PlayList row.
        if (!fileName.equalsIgnoreCase("Favorites")) {
            //视为自定义创建列表
            playListName = SimpleEncoding.base64Decode(CommonUtil.clearSuffix(fileName));

            PlayListDbManager playListDbManager = new PlayListDbManager();
            if (!playListDbManager.isPlayListExist(playListName)) {
                PlayList playList = getPlayListByPlayListName(playListName);
                playListDbManager.insertOrReplace2(playList);
            }
        }
        List<ExtraListSong> extraListSongs = getDataFromFile(playListFile);
        if (extraListSongs != null && !extraListSongs.isEmpty()) {
            ExtraListSongDbManager manager = new ExtraListSongDbManager();
            // Rows are inserted as read from the file. There is no duplicate check like the one in
            // updateList, and no update message is posted.
            manager.insertInTx(extraListSongs);
        }
    }

    /**
     *  获取文件数据
     * @param file  源文件
     * @return  文件数据
     */
    private List<ExtraListSong> getDataFromFile(File file) {
        List<ExtraListSong> extraListSongs = new ArrayList<>();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String line;
            Gson gson = new Gson();
            while ( (line = bufferedReader.readLine()) != null){
                // Each line is Base64-decoded and then parsed by Gson, and a null result, such as
                // from an empty line, is skipped. Any IOException makes the method return null, so
                // nothing from that file is imported.
                line = SimpleEncoding.base64Decode(line);
                ExtraListSong extraListSong = gson.fromJson(line, ExtraListSong.class);
                if (extraListSong != null) {
                    extraListSongs.add(extraListSong);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return extraListSongs;
    }

}
