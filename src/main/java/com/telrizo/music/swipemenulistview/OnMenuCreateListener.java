package com.telrizo.music.swipemenulistview;

/**
 * 菜单动作按钮创建事件.
 */
public interface OnMenuCreateListener {
    /**
     * 菜单动作按钮创建方法.
     */
    void onCreateMenu(SwipeMenuBuilder menu);
}
