/*
 * Resolves menu building and menu-item clicks for a swipe-menu list by forwarding them to the
 * creators and listener stored on the owning SwipeMenuListView. The fields are read at each call,
 * not copied in the constructor, so creators or a listener assigned after construction still take
 * effect, and a null one is skipped.
 */
package com.telrizo.music.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeMenuCallbackAdapter
  extends SwipeMenuAdapter
{
  final SwipeMenuListView listView;
  
  SwipeMenuCallbackAdapter(SwipeMenuListView paramSwipeMenuListView, Context paramContext, ListAdapter paramListAdapter)
  {
    super(paramContext, paramListAdapter);
    this.listView = paramSwipeMenuListView;
  }
  
  @Override
  public void configureFirstMenu(SwipeMenuBuilder paramSwipeMenuBuilder)
  {
    if (this.listView.firstMenuCreator != null) {
      this.listView.firstMenuCreator.onCreateMenu(paramSwipeMenuBuilder);
    }
  }
  
  @Override
  public void configureSecondMenu(SwipeMenuBuilder paramSwipeMenuBuilder)
  {
    if (this.listView.secondMenuCreator != null) {
      this.listView.secondMenuCreator.onCreateMenu(paramSwipeMenuBuilder);
    }
  }
  
  @Override
  public void onItemClick(SwipeMenuView paramSwipeMenuView, SwipeMenuBuilder paramSwipeMenuBuilder, int paramInt)
  {
    // With no listener set, bool stays false, so a click still closes the open row's menu.
    boolean bool = this.listView.menuItemClickListener != null
        ? this.listView.menuItemClickListener.onMenuItemClick(paramSwipeMenuView.getPosition(), paramSwipeMenuBuilder, paramInt)
        : false;
    // Close the open menu unless the listener consumed the click
    if ((this.listView.currentItemLayout != null) && (!bool)) {
      this.listView.currentItemLayout.closeMenu();
    }
  }
}
