/*
 * Sets every child added to the watched ViewGroup to 75% scale and half opacity as its starting
 * look. Removing a child changes nothing.
 */
package com.telrizo.music.view;

import android.view.View;
import android.view.ViewGroup;

class ViewPagerChildListener implements ViewGroup.OnHierarchyChangeListener{

    final ViewPagerTransform transform;
    ViewPagerChildListener(ViewPagerTransform viewPagerTransform) {
        transform = viewPagerTransform;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        child.setScaleY(0.75f);
        child.setScaleX(0.75f);
        child.setAlpha(0.5f);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
