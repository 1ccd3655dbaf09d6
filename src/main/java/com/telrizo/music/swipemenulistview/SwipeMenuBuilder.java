/*
 * Collects the menu items for one list row in the order they are added, together with the context
 * used to build their views, the row's content view and the wrapped adapter's view type for that
 * row; SwipeMenuView reads the items back in that same order.
 */
package com.telrizo.music.swipemenulistview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuBuilder {

    private Context context;
    private List<SwipeMenuItem> items;
    private View anchorView;
    private int viewType;

    public SwipeMenuBuilder(Context context, View anchorView) {
        this.context = context;
        this.items = new ArrayList<SwipeMenuItem>();
        this.anchorView = anchorView;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getItems() {
        return items;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
