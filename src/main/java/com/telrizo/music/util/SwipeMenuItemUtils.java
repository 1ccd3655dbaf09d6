/*
 * Adds entries to a row's swipe menu: newMenuItemIcon creates one SwipeMenuItem with the given
 * width and icon resource and appends it to the builder, while the int constants name menu actions
 * by number.
 */
package com.telrizo.music.util;

import android.content.Context;

import com.telrizo.music.swipemenulistview.SwipeMenuBuilder;
import com.telrizo.music.swipemenulistview.SwipeMenuItem;

public class SwipeMenuItemUtils {
    public static final int MENU_DELETE=0;
    public static final int MENU_ADD_LOVE=1;
    public static final int MENU_ADD_PLAYLIST=2;
    public static final int MENU_SEND_BLUETOOTH=3;
    public static final int MENU_SONG_INFO =4;
    public static final int MENU_SONG_REMANE=4;
    public static void newMenuItemIcon(SwipeMenuBuilder menuBuilder, int itemId, int menuResult, Context context, int mWidth) {
        SwipeMenuItem addToItem = new SwipeMenuItem(context);
        addToItem.setWidth(mWidth);//设置宽度
        addToItem.setIcon(itemId);//添加图标
        menuBuilder.addMenuItem(addToItem);
    }
}
