/*
 * Subclasses supply the layout, the presenter and their two init steps, and this class runs the
 * rest of the screen lifecycle. The presenter may be null, and checkPresenter reports whether one
 * exists. The screen is passed as the view without a checked cast, so a subclass should itself
 * implement V. Each screen is registered in ActivityStack when it is created and leaves it in
 * onDestroy, after the presenter has been detached.
 */
package com.telrizo.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;

import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.charset.ActivityStack;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.image2.BackgroundManager;

/**
 * Screen base: sets the layout, makes the Handler and the presenter, attaches this screen as the
 * presenter's view, then calls initViews and initData.
 */
public abstract class BaseActivity<V, P extends PresenterBase<V>> extends AppCompatActivity implements Handler.Callback {

    public P mPresenter;
    public Handler mHandler;
    public boolean isJapanLanguage;

    protected abstract int layoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract P createPresenter();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this screen loads comes through the Context that
        // LanguageUtils.applyLocale returns.
        super.attachBaseContext(LanguageUtils.applyLocale(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isJapanLanguage = LanguageUtils.isJapanese(this);
        setContentView(layoutId());
        ActivityStack.getInstance().addActivity(this);
        // Messages sent to this Handler reach this screen's handleMessage, on the thread that ran
        // onCreate.
        mHandler = new Handler(this);
        mPresenter = createPresenter();
        // The presenter is attached before initViews and initData, so both can already use it.
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ActivityStack.getInstance().finishActivity(this);
    }

    public boolean checkPresenter() {
        return mPresenter != null;
    }

    public void notifyBackgroundChange(ImageView background, Song song, int playerFlag) {
        BackgroundManager.notifyBlur(this, background, song, playerFlag);
    }
}
