/*
 * Shows the user's playlists in a list so that the songs passed in can be added to one of them,
 * with a PlaylistListPresenter driving the view. onCreate attaches the presenter and wires the
 * create-playlist row; initData then reads the mode and the songs and asks the presenter to load
 * playlists. Presenter results arrive through the PlayListManageView methods, each of which runs a
 * small task class on the UI thread that holds this activity. The item, create and cancel
 * listeners are separate classes that also hold the activity. Volume keys open the app's own
 * volume dialogs unless the device is an M15.
 */
package com.telrizo.playlistmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter.OnItemActionListener;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.LogUtil;
import com.telrizo.playlistmodule.adapter.PlayListAdapter;
import com.telrizo.product.DeviceManager;
import com.telrizo.volumecontroller.VolumeDialog;
import com.telrizo.volumecontroller.XVolumeDialog;
import app.playlist.manage.PlayListManageView;
import app.playlist.presenter2.PlaylistListPresenter;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a playlist to add songs to. The "com.telrizo.addislist" extra selects the mode: 0 adds one
 * song from the "com.telrizo.addtoplaylistsong" extra, and 1 adds the list held by SongBuffer.
 */
public class AddToPlayListActivity extends Activity implements PlayListManageView {
    private static final String TAG="AddToPlayListActivity";

    static {
        // Registers TAG with LogUtil, passing true, once when the class is loaded and before any
        // instance logs.
        LogUtil.addLogKey(TAG,true);
    }
    int addType=-1;
    Song songToAdd=null;
    ArrayList<Song> songsToAdd=null;
    PlaylistListPresenter presenter;
    PlayListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout createLayout;
    private VolumeDialog volumeDialog;
    private XVolumeDialog xVolumeDialog;
    Handler handler;
    CommonDialog loading = null;

    /**
     * These are built during field initialisation and handed this activity so they can call back
     * into it later; initViews and initData attach two of them to views.
     */
    private OnItemActionListener itemListener = new AddToPlayListItemClickListener(this);

    View.OnClickListener createClickListener = new AddToPlayListViewClickListener(this);

    DialogInterface.OnCancelListener cancelListener = new AddToPlayListCancelListener(this);

    /**
     * Puts the songs in SongBuffer rather than in the Intent, and puts only the mode 1 flag in the
     * extras; the started activity picks the list up in initData.
     */
    public static void launch(Context context, ArrayList<Song> precacheSongs){
        Intent intent=new Intent(context,AddToPlayListActivity.class);
        intent.putExtra("com.telrizo.addislist",1);
        SongBuffer.setSongs(precacheSongs);
        context.startActivity(intent);
    }

    // Holds the songs handed over by launch() until the activity takes them
    private enum SongBuffer{
        INSTANCE;

        private ArrayList<Song> songs;

        public static void setSongs(ArrayList<Song> precacheSongs){
            INSTANCE.songs=precacheSongs;
        }
        public static boolean hasSongs(){
            return INSTANCE.songs != null;
        }
        /**
         * Clears the buffer while returning its list, so each handed-over list is taken once and a
         * later read finds nothing until launch sets songs again.
         */
        public static ArrayList<Song> takeSongs(){
            ArrayList<Song> precacheSongs= INSTANCE.songs;
            INSTANCE.songs=null;
            return precacheSongs;
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with LanguageUtils.applyLocale before the activity uses it, so
        // resources such as the favourites name are read through that context.
        super.attachBaseContext(LanguageUtils.applyLocale(context));
    }

    @Override
    public void closeLoading() {
        runOnUiThread(new AddToPlayListDismissTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // requestFeature has to run before setContentView, because Android rejects it once content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addtoplaylist_layout);
        // The presenter is attached before initData, because initData ends by asking it to load
        // playlists and the results come back through this view.
        presenter = new PlaylistListPresenter();
        presenter.attachView(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
        if (xVolumeDialog != null && xVolumeDialog.isShown()) {
            xVolumeDialog.dismiss();
            xVolumeDialog.setActivityIsFinish(true);
            xVolumeDialog = null;
        }
        // Removes the activity from ActivityStack, pairing the addActivity call in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // For volume keys, an M15 device keeps the default handling. Up to API 22 the
        // XVolumeDialog is shown and the key is consumed; on later versions VolumeDialog is shown
        // and its onKeyDown decides whether the key is consumed.
        if (i == KeyEvent.KEYCODE_VOLUME_UP || i == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (DeviceManager.getInstance().isM15()) {
                return super.onKeyDown(i, keyEvent);
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (xVolumeDialog == null) {
                        xVolumeDialog = new XVolumeDialog(this);
                        xVolumeDialog.setActivityIsFinish(false);
                    }
                    xVolumeDialog.show();
                    return true;
                } else {
                    if (volumeDialog == null) {
                        volumeDialog = new VolumeDialog(AddToPlayListActivity.this);
                    }
                    volumeDialog.show();
                    return volumeDialog.onKeyDown(i, keyEvent);
                }
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    private void initViews(){
        createLayout= findViewById(R.id.ll_create);
        recyclerView= findViewById(R.id.mRecycleView);
        createLayout.setOnClickListener(createClickListener);
    }

    final void showLoading2() {
        runOnUiThread(new NewPlaylistDialogTask(this));
    }

    @Override
    public void showLoading(){
        runOnUiThread(new LoadingDialogTask(this));
    }

    @Override
    public void setProgressVisible(int progress) {
        // Only 0 and 1 show the loading dialog; other values are ignored.
        if (progress == 0 || progress == 1){
            showLoading();
        }
    }

    @Override
    public void showError(String str) {
        runOnUiThread(new AddToPlayListFailTask(this,str));
    }

    @Override
    public void showToast() {
    }

    @Override
    public void showToast2(String str) {
        runOnUiThread(new AddToPlayListSavedTask(this,str));
    }

    // 0: single song, 1: list of songs
    final boolean isAddTypeValid(){
        // True only for 0 (single song) or 1 (list); -1 means the extra was absent.
        return addType!=-1&&(addType==0||addType==1);
    }

    private void initData() {
        // Starts with an empty list; the playlists arrive later through showPlayLists.
        adapter =new PlayListAdapter(this,new ArrayList<PlayList>(),R.layout.local_tab_item);
        adapter.setmOnItemClickListener(itemListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        handler=new Handler();
        getIntent();
        addType=getIntent().getIntExtra("com.telrizo.addislist",-1);
        // finish() only asks the activity to close, so the method carries on: with -1 neither
        // branch below runs, and the playlists are still requested.
        if (addType==-1){
            LogUtil.e(TAG,"initData","Add Type param error!");
            finish();
        }
        if(addType== 0){
            songToAdd= getIntent().getParcelableExtra("com.telrizo.addtoplaylistsong");
            if(songToAdd==null){
                LogUtil.e(TAG,"initData","Add Type songToAdd param error!");
                finish();
            }
        }else if(addType==1){
            if(SongBuffer.hasSongs()){
                songsToAdd= SongBuffer.takeSongs();
            }
            // An empty list is rejected like a missing one; for example, launch with an empty
            // ArrayList reaches this branch and finishes the activity.
            if(songsToAdd==null||songsToAdd.isEmpty()){
                LogUtil.e(TAG,"initData","Add Type arrayList param error!");
                finish();
            }
        }
        if(isPresenterAttached()){
            presenter.loadPlayLists(handler);
        }
    }

    @Override
    public void showPlayLists(List<PlayList> list) {
        // Like the other view callbacks, this hands its work to runOnUiThread, which runs it at
        // once on the UI thread or posts it there from any other thread.
        runOnUiThread(new AddToPlayListLoadTask(this,list));
    }

    @Override
    public void showExists(String str) {
        runOnUiThread(new AddExistToastTask(this,str));
    }

    final boolean isPresenterAttached(){
        return presenter!=null;
    }

    @Override
    public void showText(String value) {
        // Closes the loading dialog and logs the presenter's message as an error.
        runOnUiThread(new AddToPlayListCloseLoadingTask(this));
        LogUtil.e(TAG,"onLoadFail",value);
    }

    @Override
    public void showResult(String str, boolean result) {
        runOnUiThread(new AddToPlayListCreatedTask(this,str));
    }

    @Override
    public void showPlayListSongs(List<PlayList> list, PlayList playList, int i) {
        runOnUiThread(new AddSuccessTask(this,list,playList));
    }

    @Override
    public void showSongInPlayList(PlayList playList, ExtraListSong extraListSong) {

    }

    @Override
    public void showPlayList(PlayList playList) {
        runOnUiThread(new AddFailToastTask(this,playList));
    }

    /**
     * Non-null once initData has run.
     */
    final boolean isAdapterReady(){
        return adapter!=null;
    }
}
