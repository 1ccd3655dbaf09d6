/*
 * Connects RecyclerView drag gestures to a BaseAdapter. Long-press drag works only while the
 * adapter's drag flag is set. Grid layouts may drag in four directions, other layouts only
 * vertically, and swipe is off. Each onMove step reorders the adapter's list, moves the playing
 * index along with the playing item, notifies the RecyclerView and passes the new order to the
 * adapter's move callback.
 */
package com.telrizo.controlmoduel.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;

class AdapterItemTouchCallback extends ItemTouchHelper.Callback {
    final BaseAdapter adapter;

    AdapterItemTouchCallback(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int UP = ItemTouchHelper.UP;
        int DOWN = ItemTouchHelper.DOWN;
        int LEFT = ItemTouchHelper.LEFT;
        int RIGHT = ItemTouchHelper.RIGHT;
        int dragFlags = UP | DOWN | LEFT | RIGHT;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
        } else {
            int onlyUpAndDown = UP | DOWN;
            return ItemTouchHelper.Callback.makeMovementFlags(onlyUpAndDown, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isDragEnable();
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        //获取"拖"动到的位置
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps shift every item between the two positions by one, e.g. [a,b,c,d,e] moved
        // from 1 to 4 swaps (1,2),(2,3),(3,4) and gives [a,c,d,e,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.mDataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.mDataList, i, i - 1);
            }
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // In a grid the playing index follows that shift, e.g. playing 2 and a move from 4 to
            // 1 pushes the playing item to 3.
            if (fromPosition > adapter.curPlayingPos && toPosition <= adapter.curPlayingPos) {
                adapter.curPlayingPos++;
            } else if (fromPosition < adapter.curPlayingPos && toPosition >= adapter.curPlayingPos) {
                adapter.curPlayingPos--;
            } else if (fromPosition == adapter.curPlayingPos) {
                adapter.curPlayingPos = toPosition;
            }
        } else {
            // Other layouts treat the step as an exchange of the two positions.
            if (toPosition == adapter.curPlayingPos) {
                adapter.curPlayingPos = fromPosition;
            } else if (fromPosition == adapter.curPlayingPos) {
                adapter.curPlayingPos = toPosition;
            }
        }
        // Runs after the list change so the views match the data; returning true tells
        // ItemTouchHelper the move was applied.
        adapter.notifyItemMoved(fromPosition, toPosition);
        if (adapter.onMoveItemCallback != null) {
            adapter.onMoveItemCallback.onItemsMoved(adapter.mDataList);
        }
        return true;
    }

    /**
     * Swipe flags are 0, so no swipe arrives here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
