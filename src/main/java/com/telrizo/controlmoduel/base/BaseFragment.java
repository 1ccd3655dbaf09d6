/*
 * Base fragment that wires a presenter P to a view V. onAttach creates the presenter and attaches
 * the view from createView. onCreateView inflates layoutID, then calls initViews and initData in
 * that order. onDetach detaches the presenter. A null presenter skips both attach and detach.
 */
package com.telrizo.controlmoduel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment{
    private static final String TAG = "BaseFragment";

    public Context mContext;
    public P mPresenter;


    /**
     * True only while the fragment is attached to an activity.
     */
    private boolean isAttattch(){
        return getActivity()!=null;
    }

    public abstract int layoutID();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mPresenter = createPresenter();
        if (mPresenter!=null){
            mPresenter.attachView(createView());
        }
    }

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void initViews(View view);

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's XML layout params are not applied against the container.
        View view  =inflater.inflate(layoutID(),null);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mPresenter!=null){
            mPresenter.detachView();
        }
    }

}
