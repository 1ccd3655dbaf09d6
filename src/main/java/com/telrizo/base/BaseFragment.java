package com.telrizo.base;

import android.content.Context;

import com.telrizo.music.changeLanguage.LanguageUtils;

/**
 * The control module's fragment base, with the language flag the list tabs read.
 */
public abstract class BaseFragment<V, P extends PresenterBase<V>> extends com.telrizo.controlmoduel.base.BaseFragment<V, P> {
    public boolean isJapanLanguage;

    @Override
    public void onAttach(Context context) {
        isJapanLanguage = LanguageUtils.isJapanese(context);
        super.onAttach(context);
    }
}
