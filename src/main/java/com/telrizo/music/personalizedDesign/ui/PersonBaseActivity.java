/*
 * Base for personalization screens. It applies the stored locale, hides the title bar and
 * optionally the navigation bar, inflates the subclass layout and calls viewInit. It then sets up
 * the blurred background and binds to the music service. Because viewInit runs before
 * loadBlurUtils and mediaPlayerManager are created, subclass code in viewInit cannot use them. The
 * views iv_blurView and iv_trans are looked up in the subclass's layout.
 */
package com.telrizo.music.personalizedDesign.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;

import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundLoader;
import com.telrizo.music.image2.BackgroundManager;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.service.MusicServiceClient;
import com.telrizo.music.util.HidenWindowUtils;

public abstract class PersonBaseActivity extends AppCompatActivity {
    protected ImageView iv_trans;
    private BackgroundLoader loadBlurUtils;
    private ImageView iv_blurView;
    MusicServiceClient mediaPlayerManager;
    private boolean isHiden;
    /**
     * Created when the object is constructed and attached to the service client in onCreate, so
     * connection events reach PersonBaseServiceListener.
     */
    private MusicServiceClient.ServiceConnectionListener mConnectionListener = new PersonBaseServiceListener(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    /**
     * Reads the player flag from mediaPlayerManager, so it can only be called after onCreate has
     * created the client.
     */
    public void notifyBackgroundChange(Song song) {
        BackgroundManager.notifyBlur(this, iv_blurView, song, mediaPlayerManager.getPlayerFlag());
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle saveInstanceBundle) {
        // requestFeature must come before setContentView, or Android rejects it.
        super.onCreate(saveInstanceBundle);
        //设置隐藏标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //导航颜色
        isHiden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        HidenWindowUtils.hidenWindow(this, isHiden);
        setContentView(layoutID());
        //变模糊
        iv_blurView = findViewById(R.id.iv_blurView);
        //标题栏
        iv_trans = findViewById(R.id.iv_trans);
        viewInit();
        //背景处理
        loadBlurUtils = new BackgroundLoader();
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);
        //服务连接
        mediaPlayerManager = new MusicServiceClient(this);
        mediaPlayerManager.setServiceConnectionListener(mConnectionListener);
        // Starts and binds the music service; onDestroy releases the binding with unbind.
        mediaPlayerManager.startAndBind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadBlurUtils.release();
        mediaPlayerManager.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public abstract int layoutID();

    public abstract void viewInit();

    /**
     * Re-applies the saved background, then refreshes the blur for the song currently playing.
     */
    public void updateBitmap() {
        BackgroundManager.applyBackground(loadBlurUtils, iv_blurView, iv_trans);
        notifyBackgroundChange(mediaPlayerManager.getPlayingSong());
    }
}
