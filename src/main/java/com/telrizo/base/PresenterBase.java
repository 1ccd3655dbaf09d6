package com.telrizo.base;

import com.telrizo.controlmoduel.base.BasePresenter;

/**
 * Holds the attached view. attachView stores it and calls start; detachView calls onViewDetach
 * and drops it, so getView returns null afterwards.
 */
public abstract class PresenterBase<V> extends BasePresenter<V> {
    private V view;

    public V getView() {
        return view;
    }

    public void start(V view) {
    }

    public void onViewDetach() {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        start(view);
    }

    @Override
    public void detachView() {
        onViewDetach();
        this.view = null;
    }
}
