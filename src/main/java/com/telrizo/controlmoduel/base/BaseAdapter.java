/*
 * Abstract RecyclerView adapter over a list that adds a highlighted playing position, a play
 * state, a display-type toggle and drag reordering. Drag reordering comes from an ItemTouchHelper
 * attached to the given RecyclerView in the constructor. Subclasses supply each item's name, extra
 * text, checked state and a right-side resource. A playing position of -1 means none. setmDataList
 * resets it and updateCheckList keeps it.
 */
package com.telrizo.controlmoduel.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.telrizo.controlmoduel.recycleview.wrapper.CommonRecycleViewAdapter;

import java.util.List;

public abstract  class BaseAdapter<T> extends CommonRecycleViewAdapter<T>
{
    private static final String TAG = "BaseAdapter";
    protected boolean showType = false;
    /**
     * Read and shifted by AdapterItemTouchCallback during drags.
     */
    protected int curPlayingPos = -1;
    protected int playState = -1;
    private boolean isDragEnable = false;
    BaseAdapter.OnMoveItemCallback<T> onMoveItemCallback;
    protected OnListItemViewClickListener listItemViewClickListener;
    /**
     * Field initializers run before the constructor body, so this callback exists when the
     * ItemTouchHelper is built.
     */
    ItemTouchHelper.Callback itemTouchHelperCallback = new AdapterItemTouchCallback(this);
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context, List<T> mDataList, int id, RecyclerView listView)
    {
        super(context, mDataList, id);
        this.mRecyclerView = listView;
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        touchHelper.attachToRecyclerView(listView);
    }

    protected abstract String showName(T t);

    protected abstract String showOther(T t);

    protected abstract boolean isChecked(T t);

    protected abstract int showRightRes();

    final boolean isDragEnable()
    {
        return isDragEnable;
    }

    public int getCurPlayingPos()
    {
        return curPlayingPos;
    }

    public int getPlayState()
    {
        return playState;
    }

    public boolean isShowType()
    {
        return showType;
    }

    public void notifyItemInsert(T item)
    {
        if (mDataList == null) return;
        // contains uses equals, so an equal item is never added twice; the new item goes at the
        // end, at index old size.
        if (mDataList.contains(item)) return;
        int insertPosition = mDataList.size();
        mDataList.add(item);
        notifyItemInserted(insertPosition);
    }

    public void notifyItemRemove(T item)
    {
        if (mDataList == null) return;
        if (!mDataList.contains(item)) return;
        // remove(Object) drops the first equal element, the same one indexOf found.
        int removePosition = mDataList.indexOf(item);
        mDataList.remove(item);
        notifyItemRemoved(removePosition);
    }

    /**
     * Only drops the stored RecyclerView reference; the ItemTouchHelper stays attached.
     */
    public void removeScrollListener()
    {
        if (mRecyclerView != null)
        {
            mRecyclerView = null;
        }
    }

    public void setCurPlayingPos(int curPos)
    {
        int last = curPlayingPos;
        this.curPlayingPos = curPos;
        // Both rows are refreshed so the old one loses the highlight and the new one gains it.
        notifyItemChanged(last);
        notifyItemChanged(curPos);
    }

    public void setDragEnable(boolean dragEnable)
    {
        isDragEnable = dragEnable;
    }

    public void setListItemViewClickListener(OnListItemViewClickListener itemViewClickListener)
    {
        this.listItemViewClickListener = itemViewClickListener;
    }

    @Override
    public void setmDataList(List<T> dataList)
    {
        super.setmDataList(dataList);
        // A new list makes the old playing index meaningless.
        curPlayingPos = -1;
    }

    public void updateCheckList(List<T> list)
    {
        // Goes straight to super to keep curPlayingPos, unlike setmDataList.
        super.setmDataList(list);
    }

    public void setOnMoveItemCallback(BaseAdapter.OnMoveItemCallback<T> onMoveItemCallback)
    {
        this.onMoveItemCallback = onMoveItemCallback;
    }

    public void setPlayState(int playState)
    {
        // No notify here; callers must refresh rows to show the new state.
        this.playState = playState;
    }

    public void setShowType(boolean showType)
    {
        this.showType = showType;
        // Every row is rebound because the display type affects all of them.
        notifyDataSetChanged();
    }

    /**
     * Receives the whole reordered list after each drag step.
     */
    public interface OnMoveItemCallback<T>
    {
        void onItemsMoved(List<T> items);
    }
}
