/*
 * Turns AppBarLayout scroll offsets into three states. It calls onStateChanged only when the new
 * state differs from the last one stored in mCurrentState, so subclasses get one call per
 * transition rather than one per offset.
 */
package com.telrizo.listeners;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State{
        EXPANDED,//展开
        COLLAPSED,//折叠
        IDLE//中间状态
    }

    /**
     * Starts as IDLE, so a first offset partway through the scroll range produces no callback.
     */
    protected State mCurrentState = State.IDLE;
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0){
            if (mCurrentState!=State.EXPANDED){
                onStateChanged(appBarLayout,State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        }else if (Math.abs(offset)>=appBarLayout.getTotalScrollRange()){
            if (mCurrentState!=State.COLLAPSED){
                onStateChanged(appBarLayout,State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        }else{
            if (mCurrentState!=State.IDLE){
                onStateChanged(appBarLayout,State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }


    public abstract void onStateChanged(AppBarLayout appBarLayout,State state);
}
