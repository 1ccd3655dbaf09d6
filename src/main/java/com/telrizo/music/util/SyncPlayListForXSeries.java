/*
 * Imports playlists saved as .cfg files into the app's playlist database. getFilePlayList picks
 * the folder, parseConfigFile reads each file into key/value pairs, and sortByValueTime orders
 * them with AddTimeComparator. getSongListInPlayList then turns each JSON value into a Song, and
 * addToCurDatabases stores the songs in favourites or in a playlist named after the file.
 * startSyncPlayList runs this on the caller's thread, while startSyncPlayListInThread shows a
 * progress dialog and starts a thread running SyncPlayListStarter, and both create musicManager,
 * which song reading needs.
 */
package com.telrizo.music.util;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.dao.PlayListDbManager;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.telrizo.controlmoduel.views.CommonDialog;

public class SyncPlayListForXSeries {
    private static final String TAG = "SyncPlayListForXSeries";
    private static final String BASE_PATH = Environment.getExternalStorageDirectory() + "/FiiOMusic/";
    /**
     * A file named exactly Favorites.cfg goes into the favourites list instead of a playlist of
     * its own, and the match is case-sensitive.
     */
    private static final String Favorites="Favorites";
    private MusicScanner musicManager;
    /**
     * May be null: then no dialog is shown and files come from the app's external playlist files
     * directory.
     */
    Activity mActivity;
    public SyncPlayListForXSeries(Activity mActivity){
        this.mActivity=mActivity;
    }
    /**
     * Counts files whose songs were stored, e.g. three .cfg files where one has no readable song
     * give 2 when both stores succeed.
     */
    public int startSyncPlayList(){
        musicManager = new MusicScanner(FiiOApplication.getAppContext());
        List<File> fiiFos=getFilePlayList();
        int count=0;
        for (File file : fiiFos) {
            // parseConfigFile returns a HashMap with no set order, so the entries are re-sorted
            // with sort type 1 before songs are built in that order.
            Map playListItem= sortByValueTime(parseConfigFile(file.getPath()),1);
            List<Song> songList=getSongListInPlayList(playListItem);
            // getSongListInPlayList gives null rather than an empty list when nothing parsed, and
            // either case skips the file.
            if(songList!=null&&!songList.isEmpty()){
                // Only a trailing .cfg is cut, e.g. Road.cfg becomes the playlist Road.
                boolean add=addToCurDatabases(file.getName().replaceAll("\\.cfg$",""),songList);
                if(add) {
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Built on first show and set back to null on close, so the next sync builds a new dialog.
     */
    private CommonDialog proccessDialog=null;
    private void showProccessDialog(){
        if(mActivity==null){
            return;
        }
        if (proccessDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mActivity);
            builder.setCancelable(false);
            builder.inflateContent(R.layout.common_dialog_layout);
            builder.setAnimation(R.anim.load_animation);
            proccessDialog = builder.create();
        }
        proccessDialog.show();
        proccessDialog.startAnimation(R.id.iv_loading);
        TextView tv_msg=(TextView) proccessDialog.findView(R.id.tv_msg);
        tv_msg.setText(FiiOApplication.getAppContext().getText(R.string.start_sync_playlist));
    }
    /**
     * Called by SyncFinishRunnable when a sync ends; a second call does nothing because the field
     * is null by then.
     */
    final void closeProccessDialog() {
        if (proccessDialog != null) {
            proccessDialog.dismiss();
            proccessDialog = null;
        }
    }
    /**
     * The dialog and scanner are set up on the calling thread before the worker thread starts, and
     * the method returns at once.
     */
    public void startSyncPlayListInThread(){
        showProccessDialog();
        musicManager = new MusicScanner(FiiOApplication.getAppContext());
        new Thread(new SyncPlayListStarter(this)).start();
    }
    /**
     * True until DONE is stored as true in the sync_xseries_playlist store, which
     * SyncFinishRunnable does.
     */
    public static boolean needSyncPlayList(){
        PreferenceStore ph=PreferenceStore.getInstance("sync_xseries_playlist");
        boolean done =ph.getBoolean("DONE", false);
        return !done;
    }
    /**
     * Reads key=value lines and skips those starting with #. A later line with the same key
     * replaces the earlier value, and on an IOException the pairs read so far are returned.
     */
    private Map<String, String> parseConfigFile(String path) {
        Map<String , String > map = new HashMap<>();
        File file = new File(path);
        BufferedReader reader = null;
        String tempString = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            while((tempString=reader.readLine())!=null){
                String str=tempString;
                if(str.startsWith("#")){
                    continue;
                }
                String[] songs= str.split("=");
                // Extra = signs, such as one inside a song path, split the value, so the parts are
                // rejoined from the first piece starting with {"SongId. E.g.
                // k={"SongId":1,"SongPath":"/a=b"} gives three pieces, key k, and the last two
                // pieces joined back into the full JSON.
                if(songs.length!=2){
                    StringBuffer stringBuffer1=new StringBuffer();
                    StringBuffer stringBuffer2=new StringBuffer();
                    int  i = 0;
                    for (; i < songs.length; i++) {
                        if(songs[i].toString().startsWith("{\"SongId")){
                            break;
                        }
                        stringBuffer1.append(songs[i]+"=");
                    }
                    // no song entry found: the value takes the whole line as well
                    if(i>=songs.length){
                        i=0;
                    }
                    for (; i < songs.length; i++) {
                        stringBuffer2.append(songs[i]+"=");
                    }
                    // Each loop leaves a trailing = that the substring drops, so a line with no =
                    // at all, such as abc, becomes key abc with value abc.
                    map.put(stringBuffer1.toString().substring(0,stringBuffer1.length()-1),stringBuffer2.toString().substring(0,stringBuffer2.length()-1));
                }else {
                    map.put(songs[0], songs[1]);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {

                }
            }
        }
        return map;
    }
    /**
     * Keeps plain files whose path contains .cfg, and returns an empty list when the folder cannot
     * be listed or holds none.
     */
    private List<File> getFilePlayList(){
        File file=null;
        List<File> fileList =new ArrayList();
        if(mActivity!=null) {
            file=new File(BASE_PATH);
        }else{
            File mDir = FiiOApplication.getAppContext().getExternalFilesDir("playlist");
            String path = mDir.getAbsolutePath();
            file = new File(path);
        }
        File[] list_files=file.listFiles();
        if(list_files!=null&&list_files.length>0) {
            for (File tempFile : list_files) {
                if(tempFile.isFile()&&tempFile.getPath().contains(".cfg")){
                    fileList.add(tempFile);
                }
            }
        }
        return fileList;
    }
    /**
     * Returns true once songs are handed on, and false only when the playlist was missing and
     * insert2 did not succeed.
     */
    private boolean addToCurDatabases(String playlist_name,List<Song> songs){
        PlayListDbManager playListDbManager = new PlayListDbManager();
        PlayList playList = null;
        //要添加的List写入至数据库
        PlayListManager playListManager = PlayListManager.getInstant();
        // Favorites bypasses the playlist table and always counts as added.
        if(playlist_name.equals(Favorites)) {
            playListManager.insertSongListInFavourite(songs, 4);
            return true;
        }else {
            //1.创建数据库专辑实例
            boolean isExist = playListDbManager.isPlayListExist(playlist_name);
            boolean b = false;
            // A playlist already in the database is reused, so a repeated sync adds songs to that
            // playlist rather than inserting a new one.
            if (!isExist) {
                playList = getPlayListByPlayListName(playlist_name);
                b = playListDbManager.insert2(playList);
            }
            if (isExist || b) {//该专辑已存在或者插入成功
                playListManager.insertSongListIntoPlayList(songs, 4, playlist_name);
                return true;
            }
        }
        return false;
    }
    /**
     * Builds one Song per map value in the map's iteration order. An entry is skipped when its
     * JSON fails to parse, lacks SongPath, SongName or SongArtist, or readSong returns null for
     * it.
     */
    private List<Song> getSongListInPlayList(Map map){
        List<Song> songList= new ArrayList<>();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Song song=null;
            Song customSong=new Song();
            Object val = entry.getValue();
            String str=val.toString();
            JSONTokener jsonTokener=null;
            if(str==null){
                continue;
            }else{
                jsonTokener=new JSONTokener(str);
            }
            JSONObject jsonObject= null;
            try {
                jsonObject = (JSONObject)jsonTokener.nextValue();
                String songPath=jsonObject.getString("SongPath");
                String songName=jsonObject.getString("SongName");
                String songArtist=jsonObject.getString("SongArtist");
                String is_cue=null;
                String is_sacd=null;
                String songTrack=null;
                // SongIsCue is checked first, so when both flags exist the SACD flag is not read.
                // Either flag makes SongTrack mandatory, because getString throws when it is
                // absent.
                if(jsonObject.has("SongIsCue")){
                    is_cue=jsonObject.getString("SongIsCue");
                    songTrack=jsonObject.getString("SongTrack");
                }else if(jsonObject.has("SongIsSacd")){
                    is_sacd=jsonObject.getString("SongIsSacd");
                    songTrack=jsonObject.getString("SongTrack");
                }
                // Only the exact string true selects the cue or SACD path, and any other value
                // reads the file through musicManager.
                if(is_cue==null||!is_cue.equals("true")) {
                    if(is_sacd==null||!is_sacd.equals("true")) {
                        song= musicManager.readSong(songPath, 0);
                    }else {
                        // SACD entries are built from the JSON fields alone, with id -1 and the
                        // given track.
                        customSong.setIs_sacd(true);
                        customSong.setIs_cue(false);
                        customSong.setId(-1L);
                        customSong.setSong_file_path(songPath);
                        customSong.setSong_name(songName);
                        customSong.setSong_artist_name(songArtist);
                        // Integer.valueOf throws for a missing or non-numeric track, and the outer
                        // catch then drops the whole entry.
                        customSong.setSong_track(Integer.valueOf(songTrack));
                        try {
                            // Each sort key falls back to 900000000 when its conversion throws, so
                            // a bad name never drops the song.
                            customSong.setSong_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(songName, false), 0));
                        } catch (Exception e) {
                            customSong.setSong_name_ascii(900000000);
                        }
                        try {
                            File file = new File(songPath);
                            customSong.setSong_file_name_ascii(CommonUtil.convertToInt(CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling(file.getName())), 0));
                        } catch (Exception e) {
                            customSong.setSong_file_name_ascii(900000000);
                        }
                        song=customSong;
                    }
                }else{
                    // Cue entries are built the same way as SACD ones, with the two flags swapped.
                    customSong.setIs_cue(true);
                    customSong.setIs_sacd(false);
                    customSong.setId(-1L);
                    customSong.setSong_file_path(songPath);
                    customSong.setSong_name(songName);
                    customSong.setSong_artist_name(songArtist);
                    customSong.setSong_track(Integer.valueOf(songTrack));
                    try {
                        customSong.setSong_name_ascii(CommonUtil.convertToInt(MusicScanner.toSpellingKey(songName,false),0));
                    } catch (Exception e) {
                        customSong.setSong_name_ascii(900000000);
                    }
                    try {
                        File file = new File(songPath);
                        customSong.setSong_file_name_ascii(CommonUtil.convertToInt(CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling(file.getName())), 0));
                    }catch (Exception e) {
                        customSong.setSong_file_name_ascii(900000000);
                    }
                    song=customSong;
                }
            } catch (JSONException e) {
                // Parse errors are only printed, so song stays null and the entry is left out.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(song!=null){
                songList.add(song);
            }
        }
        if(songList.isEmpty()){
            return null;
        }
        return songList;
    }
    /**
     * Builds the row for a new playlist: its name, a name sort key that falls back to 900000000,
     * and an unselected state.
     */
    private PlayList getPlayListByPlayListName(String playlist_name){
        PlayList playList=new PlayList();
        playList.setPlaylist_name(playlist_name);
        if(playlist_name.equals(Favorites)) {
            playList.setId(0L);
        }
        try {
            playList.setPlaylist_name_asscll(CommonUtil.convertToInt(CommonUtil.ThreeStringToAscii(CharacterParser.getInstance().getSelling(playlist_name)),0));
        } catch (Exception e) {
            playList.setPlaylist_name_asscll(900000000);
        }
        // Only the lowercase name favorite, without an s, has its sort key replaced by -1.
        if(playlist_name.equals("favorite")){
            playList.setPlaylist_name_asscll(-1);
        }
        playList.setPlayList_is_selected(false);
        return playList;
    }
    /**
     * Returns a new LinkedHashMap holding the entries in AddTimeComparator order for sortType, so
     * iteration follows that order, and the input map is left as it was.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValueTime(Map<K, V> map,final int sortType) {
        List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
        // Collections.sort is stable, so entries the comparator ranks equal keep their incoming
        // order.
        Collections.sort(list, new AddTimeComparator(sortType));
        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
