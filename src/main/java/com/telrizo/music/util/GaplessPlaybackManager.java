/*
 * Holds gapless playback state on one shared instance. That state is the next song, a queue of
 * prepared player handles tagged with song paths, and three flags that other code sets and reads.
 * compare decides whether two songs may play back to back without a gap. gaplessSelfCheck discards
 * a prepared handle when an automatic switch should not use it. pushNextHandle clears the queue
 * before adding, so it holds at most one handle, which popNextHandle or getNextHandleListArray
 * takes and empties.
 */
package com.telrizo.music.util;

import android.util.Log;

import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;

import java.util.LinkedList;

public class GaplessPlaybackManager {
    public static final boolean LOG = true;
    /**
     * Case codes accepted by gaplessSelfCheck.
     */
    public  static final int CUSTOM_TO_CUE = 1;
    public  static final int CUSTOM_TO_ANOTHER_CUSTOM = 2;
    public static final String TAG = "GaplessPlaybackManager";
    private Song nextSong = null;
    private LinkedList<GaplessHandle> gaplessHandleList = null;
    private boolean cueIsGapless = false;
    private boolean goGaplees = false;
    private boolean autoCompleteFlag = false;

    private GaplessPlaybackManager() {
        if(LOG) Log.i(TAG,"init");
        gaplessHandleList = new LinkedList<GaplessHandle>();
    }

    private static class GaplessHolder {
        private static GaplessPlaybackManager instance = new GaplessPlaybackManager();
    }

    public static GaplessPlaybackManager getInstance() {
        return GaplessHolder.instance;
    }

    /**
     * 判断无缝播放功能开关是否打开
     */
    public static boolean switchOpen(){
        return PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.seamlessplay");
    }

    class GaplessHandle {
        private String songPath = null;
        private int handleId = -1;

        public GaplessHandle(String path, int handleId) {
            this.songPath = path;
            this.handleId = handleId;
        }
    }

    /**
     * 哪些情况下和判断是否进行无缝播放.
     * 采样,位深度,track的格式,是否cue
     */
    public boolean compare(Song current,Song next){
        // A null next song never goes gapless, and no pair does while the boolean setting under
        // the fiio_a key is on.
        if(next == null){
            return false;
        }
        if(PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.fiio_a", false)){
            return false;
        }

        // The empty branch is taken when both songs are cue tracks or neither is; a switch between
        // a cue track and a plain file returns false.
        if(!(current.getIs_cue() && !next.getIs_cue() || !current.getIs_cue() && next.getIs_cue())){

        }else{
            return false;
        }
        // Sample rate, the encoding-rate field used as bit depth, and the file extension must all
        // match. For example, two 44100 Hz, 16-bit FLAC files return true, while a FLAC followed
        // by a WAV at the same rate returns false at the format check.
        int cuSampleRate = current.getSong_sample_rate();
        int nextSampleRate = next.getSong_sample_rate();

        int cuBitDepth = current.getSong_encoding_rate();
        int nextBitDepth = next.getSong_encoding_rate();

        String mark1 = CommonUtil.getSuffix(current.getSong_file_path());
        String mark2 = CommonUtil.getSuffix(next.getSong_file_path());

        //iso
        if(mark2 != null&&(mark1.equalsIgnoreCase("ISO")||mark2.equalsIgnoreCase("ISO"))){
            Log.i(TAG,"ISO特殊处理,当前不需要无缝播放");
            return false;
        }

        // If mark2 is null both checks are skipped, but mark1.equalsIgnoreCase(mark2) below is then false,
        // so the result is still false.
        if(mark2 != null
                && !mark1.equalsIgnoreCase(mark2)){
            Log.i(TAG,"不同格式,当前不需要无缝播放");
            return false;
        }

        if(LOG) Log.i(TAG,
                "compare two song : \n cur sampleRate : "+cuSampleRate + " - next sampleRate : "+nextSampleRate +
                        "\ncur suffix : "+mark1+" - next suffix : "+mark2 +
                        "\ncur bitDepth : "+cuBitDepth+" - next bitDepth : "+nextBitDepth);
        return (cuSampleRate == nextSampleRate)
                && mark1.equalsIgnoreCase(mark2)
                && cuBitDepth == nextBitDepth;
    }

    /**
     * 完成自动切歌的自检.
     * @param nextForCue 符合手动无缝播放的满足条件.
     */
    public boolean gaplessSelfCheck(int nextForCue){
        // gm is the singleton, the same object whenever this runs on getInstance(). For
        // CUSTOM_TO_CUE, the check also runs when the switch is off but the next song is a cue
        // track; for CUSTOM_TO_ANOTHER_CUSTOM, it runs only when the switch is on. When the check
        // runs and a handle is queued, the queue is cleared and false is returned. Every other
        // case, including unknown codes, returns true.
        GaplessPlaybackManager gm = GaplessPlaybackManager.getInstance();
        switch (nextForCue){
            case CUSTOM_TO_CUE:
                if(
                        (switchOpen() || (gm.getNextSong() != null && gm.getNextSong().getIs_cue()))
                ){
                    if(!gm.gaplessNextHandleIsEmpty()){
                        clearNextHandleList();
                        return false;
                    }
                }
                break;
            case CUSTOM_TO_ANOTHER_CUSTOM:
                if((switchOpen())){
                    if(!gm.gaplessNextHandleIsEmpty() ){
                        clearNextHandleList();
                        return false;
                    }
                }
                break;
        }

        return true;
    }

    public int[] getNextHandleListArray(){
        // Returns the queued handle ids in order and empties the queue, or returns null when the
        // queue is empty.
        if(!gaplessHandleList.isEmpty()) {
            int[] array = new int[gaplessHandleList.size()];
            int gaplessIndex = 0;
            for(GaplessHandle ph:gaplessHandleList){
                array[gaplessIndex++] = ph.handleId;
            }
            clearNextHandleList();
            return array;
        }
        return null;
    }

    public void pushNextHandle(String path, int handleId) {
        // Any earlier handle is dropped, so the newest push wins.
        if(gaplessNextHandleIsEmpty() ){
            gaplessHandleList.add(new GaplessHandle(path,handleId));
        }else{
            clearNextHandleList();
            gaplessHandleList.add(new GaplessHandle(path,handleId));
        }
        if(LOG) Log.v(TAG,"push nextHandle : "+handleId);
    }

    public boolean gaplessNextHandleIsEmpty(){
        if(gaplessHandleList != null){
            return gaplessHandleList.isEmpty();
        }
        return false;
    }

    public void clearNextHandleList(){
        if(!gaplessHandleList.isEmpty()){
            gaplessHandleList.clear();
        }
    }

    public int popNextHandle(String currentPath) {
        // Returns the queued handle only if it was pushed for currentPath, then empties the queue.
        // A path mismatch returns -1 and leaves the queue as it is; an empty queue also returns
        // -1.
        if (gaplessNextHandleIsEmpty()) {
            return -1;
        }
        if(LOG) Log.v(TAG, "pop : " + currentPath +" and nextSongPath : " + gaplessHandleList.getFirst().songPath);

        if (gaplessHandleList.size() == 1) {
            if (gaplessHandleList.getFirst().songPath.equals(currentPath)) {
                int nextHandle = gaplessHandleList.getFirst().handleId;
                gaplessHandleList.clear();
                if(LOG) Log.v(TAG, "pop : " + nextHandle);
                return nextHandle;
            } else {
                return -1;
            }
        }

        for(GaplessHandle ph:gaplessHandleList){
            if (gaplessHandleList.getFirst().songPath.equals(currentPath)) {
                int nextHandle = ph.handleId;
                gaplessHandleList.clear();
                if(LOG) Log.v(TAG, "pop : " + nextHandle);
                return nextHandle;
            }
        }

        return -1;
    }

    public void setNextSong(Song nextSong) {
        this.nextSong = nextSong;
    }

    public Song getNextSong() {
        return nextSong;
    }

    public boolean isCueIsGapless() {
        return cueIsGapless;
    }

    public void setCueIsGapless(boolean cueIsGapless) {
        this.cueIsGapless = cueIsGapless;
    }

    public boolean isGoGaplees() {
        return goGaplees;
    }

    public void setGoGaplees(boolean goGaplees) {
        this.goGaplees = goGaplees;
    }

    public void setAutoCompleteFlag(boolean flag) {
        // The same message is logged whether the flag is being set or cleared.
        Log.i(TAG,"song auto complete , next song go gapless" );
        this.autoCompleteFlag = flag;
    }

    public boolean isAutoCompleteFlag() {
        return autoCompleteFlag;
    }
}
