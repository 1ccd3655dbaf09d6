/*
 * Wraps a ListAdapter so that each row gets two swipe menus. Every count, id, item, view-type and
 * observer call passes straight to the wrapped adapter. getView places the wrapped row view inside
 * a SwipeMenuLayout with a primary and a secondary SwipeMenuView, and this adapter listens for
 * clicks on both menus. The secondary menu's colour depends on a style preference that is read
 * once, in the constructor.
 */
package com.telrizo.music.swipemenulistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    private SharedPreferences preferences;
    /**
     * Read only once, from the "changestyle" preferences, so a later change to "styleChange" is
     * not seen by this adapter instance.
     */
    private boolean styleChanged;
    private ListAdapter wrappedAdapter;
    private Context context;

    public SwipeMenuAdapter(Context context, ListAdapter wrapped) {
        preferences = context.getSharedPreferences("changestyle", Context.MODE_PRIVATE);
        styleChanged = preferences.getBoolean("styleChange", false);//获取当前布局状态
        wrappedAdapter = wrapped;
        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int i) {
        return wrappedAdapter.isEnabled(i);
    }

    @Override
    public void registerDataSetObserver(android.database.DataSetObserver dataSetObserver) {
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(android.database.DataSetObserver dataSetObserver) {
        wrappedAdapter.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int i) {
        return wrappedAdapter.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return wrappedAdapter.getItemId(i);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        SwipeMenuLayout layout;
        // A fresh row builds its content, both menus and the layout. A recycled row reuses its
        // layout, so its menus keep the items they were built with and only the wrapped content is
        // rebound.
        if (convertView == null) {
            View contentView = wrappedAdapter.getView(i, convertView, viewGroup);
            SwipeMenuBuilder menu = new SwipeMenuBuilder(context, contentView);
            menu.setViewType(wrappedAdapter.getItemViewType(i));
            configureFirstMenu(menu);
            // The parent must be a SwipeMenuListView; otherwise the cast fails, and its
            // interpolators are needed to build the layout.
            SwipeMenuListView parent = (SwipeMenuListView) viewGroup;
            SwipeMenuView menuView = new SwipeMenuView(menu, parent);
            menuView.setBackgroundColor(Color.rgb(230, 58, 25));
            menuView.setOnSwipeItemClickListener(this);
            SwipeMenuBuilder menu2 = new SwipeMenuBuilder(context, contentView);
            menu2.setViewType(wrappedAdapter.getItemViewType(i));
            configureSecondMenu(menu2);
            // The secondary menu numbers its buttons starting from the primary menu's count, so
            // with two primary items its ids start at 2, and the click index tells the two menus
            // apart.
            SwipeMenuView menuView2 = new SwipeMenuView(menu2, parent, menuView.getCount());
            if (styleChanged) {
                menuView2.setBackgroundColor(Color.rgb(25, 151, 232));
            } else {
                menuView2.setBackgroundColor(Color.argb(255,1,176,75));
            }
            menuView2.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuLayout(contentView, menuView,menuView2,
                    parent.getCloseInterpolator(), parent.getOpenInterpolator());

            layout.setPosition(i);
        } else {
            layout = (SwipeMenuLayout) convertView;
            layout.reset();
            layout.setPosition(i);
            // The layout's existing content view is passed as convertView, so the wrapped adapter
            // refills that view in place.
            wrappedAdapter.getView(i, layout.getContentView(), viewGroup);
        }
        return layout;
    }

    @Override
    public int getItemViewType(int i) {
        return wrappedAdapter.getItemViewType(i);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenuBuilder menu, int index) {
        throw null;
    }

    /**
     * 副侧滑menu.用于设定item的菜单操作.
     */
    public void configureSecondMenu(SwipeMenuBuilder menu) {
        throw null;
    }

    /**
     * 主侧滑menu.用于设定item的菜单操作.
     */
    public void configureFirstMenu(SwipeMenuBuilder menu) {
        throw null;
    }
}
