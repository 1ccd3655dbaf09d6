/*
 * Switches the browser toolbar's look as the app bar collapses or expands, writing straight into
 * the activity's mToolbar and mCollapsingBar fields. Collapsing sets the btn_nav_packup icon and
 * the key's display name as title. Expanding or idling sets the btn_nav_packup1 icon and clears
 * both titles. Each view is null-checked, so the listener can fire before or after the views
 * exist.
 */
package com.telrizo.browsermodule.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

import com.telrizo.music.R;
import com.telrizo.listeners.AppBarStateChangeListener;
import com.telrizo.music.util.LogUtil;

class AppBarStateListener extends AppBarStateChangeListener{
    private final BaseBrowserActivity activity;

    AppBarStateListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
        LogUtil.i("BaseBrowserActivit","onStateChanged","state = "+state);
        // In the collapsed state the title comes from getKeyName(key); with a null key the toolbar
        // keeps whatever title it already had.
        if(state == State.COLLAPSED) {
            Toolbar toolbar = activity.mToolbar;
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
                if (activity.key != null){
                    activity.mToolbar.setTitle(activity.getKeyName(activity.key));
                }
            }
        }else if(state == State.EXPANDED){
            Toolbar toolbar = activity.mToolbar;
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.btn_nav_packup1);
                activity.mToolbar.setTitle("");
            }
            CollapsingToolbarLayout collapsingBar = activity.mCollapsingBar;
            if (collapsingBar != null){
                collapsingBar.setTitle("");
            }
        }else if(state == State.IDLE){
            Toolbar toolbar = activity.mToolbar;
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.btn_nav_packup1);
                activity.mToolbar.setTitle("");
            }
            CollapsingToolbarLayout collapsingBar = activity.mCollapsingBar;
            if (collapsingBar != null){
                collapsingBar.setTitle("");
            }
        }
    }
}
