/*
 * Holds the look of a single swipe-menu button, which SwipeMenuView reads when it builds that
 * button.
 */
package com.telrizo.music.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑list item的菜单项.
 */
public class SwipeMenuItem {
    private Context context;
    private String title;//标题
    private int titleSize;//标题大小
    private int titleColor;//标题颜色
    private Drawable icon;//菜单图标
    private Drawable background;//菜单背景
    /**
     * Stays 0 until setWidth is called; SwipeMenuView uses this value directly as the button's
     * layout width in pixels.
     */
    private int width;//菜单宽

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setIcon(int resId) {
        // The drawable is resolved from the resource id immediately, so the context must be usable
        // when this is called.
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
