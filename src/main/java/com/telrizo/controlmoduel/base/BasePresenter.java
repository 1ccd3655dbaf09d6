/*
 * Presenter contract: attach a view of type T, later detach it.
 */
package com.telrizo.controlmoduel.base;

public abstract class BasePresenter<T>
{

    public abstract void attachView(T view);

    public abstract void detachView();
}
