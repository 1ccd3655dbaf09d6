/*
 * Base RecyclerView adapter for song-like rows. It binds each row through realizeConver, with
 * subclasses supplying the texts, the checked state, the right icon and the song. It tracks the
 * playing row (curPlayingPos), the play animation state and whether checkboxes show. The
 * constructor attaches an ItemTouchHelper, so long-press drag works once setDragEnable(true) is
 * called. Each drag step reorders mDataList in place, keeps curPlayingPos on the same item and
 * passes the whole list to OnMoveItemCallback. Checkbox and right-button clicks are forwarded to
 * listItemViewClickListener when it is set.
 */
package com.telrizo.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;

import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.adapters.recycleview.wrapper.CommonRecycleViewAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.R;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CommonUtil;

import java.util.Collections;
import java.util.List;

/**
 * List adapter of the local-music tabs and browser screens. curPlayingPos is -1 when no row is
 * playing; the touch callback shifts it as rows are dragged.
 */
public abstract class BaseAdapter<T> extends CommonRecycleViewAdapter<T> {
    private static final String TAG = "BaseAdapter";
    protected boolean showType = false;
    protected int curPlayingPos = -1;
    /**
     * -1 means no animation is started while binding; otherwise startDrawableAnimation gets true
     * only when playState is 0.
     */
    protected int playState = -1;
    /**
     * Read by ItemTouchCallback.isLongPressDragEnabled on each long press, so toggling it takes
     * effect without re-attaching the helper.
     */
    private boolean isDragEnable = false;
    private BaseAdapter.OnMoveItemCallback<T> onMoveItemCallback;
    public ItemCallback listItemViewClickListener;
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context, List<T> mDataList, int id, RecyclerView listView) {
        super(context, mDataList, id);
        this.mRecyclerView = listView;
        // The helper is attached once per adapter, to the list passed in here. Its callback reads
        // the adapter's fields live rather than copying them.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback());
        touchHelper.attachToRecyclerView(listView);
    }

    protected abstract String showName(T t);

    protected abstract String showOther(T t);

    protected abstract boolean isChecked(T t);

    protected abstract int showRightRes();

    /**
     * The song a row stands for, or null; it gives the cover and the quality badge.
     */
    protected abstract Song getSongByItem(T t);

    /**
     * Shared row binding: cover, quality badge, right button, checkbox, playing highlight and
     * texts.
     */
    protected void realizeConver(CommonViewHolder holder, T obj, int position) {
        Song song = getSongByItem(obj);
        // -1 from getResourceQuality hides the quality badge; any other value is used as the
        // badge's background resource.
        int quality = CommonUtil.getResourceQuality(song);
        holder.setVisiable(R.id.iv_quality, quality != -1);
        if (quality != -1) {
            holder.setBackgroudResource(R.id.iv_quality, quality);
        }
        if (requestBuilder != null) {
            // Falls back to the item itself as the image model when the row has no song.
            holder.loadImage(R.id.iv_cover, song != null ? song : obj, requestBuilder);
        }
        holder.setImageResource(R.id.iv_right, showRightRes());
        holder.setOnClickListener(R.id.cb_checked, new CheckClickListener(holder, obj, position));
        holder.setOnClickListener(R.id.iv_right, new RightClickListener(obj));
        holder.setVisiable(R.id.cb_checked, showType);
        // Compared with the bind position, so the highlight is correct only while curPlayingPos is
        // kept in step with list changes, as setCurPlayingPos and onMove do.
        boolean isPlaying = (curPlayingPos == position);
        holder.setVisiable(R.id.iv_anim, isPlaying);
        if (isPlaying && playState != -1) {
            holder.startDrawableAnimation(R.id.iv_anim, playState == 0);
        }
        if (isPlaying) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#EF4376"));
            holder.setTextColor(R.id.tv_other, Color.parseColor("#EF4376"));
        } else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_other, Color.parseColor("#a6a6a6"));
        }
        holder.setText(R.id.tv_name, showName(obj));
        holder.setText(R.id.tv_other, showOther(obj));
        holder.setCheckable(R.id.cb_checked, isChecked(obj));
    }

    public int getCurPlayingPos() {
        return curPlayingPos;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isShowType() {
        return showType;
    }

    public void notifyItemRemove(T item) {
        if (mDataList == null) return;
        if (!mDataList.contains(item)) return;
        // The index is taken before removal because it is lost afterwards. With duplicates,
        // indexOf and remove(Object) both act on the first match, so the notified position agrees
        // with the removed element.
        int removePosition = mDataList.indexOf(item);
        mDataList.remove(item);
        notifyItemRemoved(removePosition);
    }

    public void removeScrollListener() {
        // Only drops the adapter's reference to the list; the touch helper stays attached.
        mRecyclerView = null;
    }

    public void setCurPlayingPos(int curPos) {
        int last = curPlayingPos;
        this.curPlayingPos = curPos;
        // Rebinds both the old and the new row, so the old one loses its highlight and the new one
        // gains it.
        notifyItemChanged(last);
        notifyItemChanged(curPos);
    }

    public void setDragEnable(boolean dragEnable) {
        isDragEnable = dragEnable;
    }

    public void setListItemViewClickListener(ItemCallback itemViewClickListener) {
        this.listItemViewClickListener = itemViewClickListener;
    }

    @Override
    public void setmDataList(List<T> dataList) {
        super.setmDataList(dataList);
        // A new list makes the old playing position meaningless, so it is cleared. updateCheckList
        // below swaps the data but keeps curPlayingPos.
        curPlayingPos = -1;
    }

    public void updateCheckList(List<T> list) {
        super.setmDataList(list);
    }

    public void setOnMoveItemCallback(BaseAdapter.OnMoveItemCallback<T> onMoveItemCallback) {
        this.onMoveItemCallback = onMoveItemCallback;
    }

    public void setPlayState(int playState) {
        // No notify here; the new state shows on the next bind, for example after
        // setCurPlayingPos.
        this.playState = playState;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
        notifyDataSetChanged();
    }

    public interface OnMoveItemCallback<T> {
        void onItemsMoved(List<T> items);
    }

    private class CheckClickListener implements View.OnClickListener {
        final CommonViewHolder holder;
        final T item;
        final int position;

        CheckClickListener(CommonViewHolder holder, T item, int position) {
            this.holder = holder;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A CheckBox toggles before its click listener runs, so this reads the state after the
            // click. The position is the one captured at bind time.
            boolean isChecked = ((CheckBox) holder.getView(R.id.cb_checked)).isChecked();
            if (listItemViewClickListener != null) {
                listItemViewClickListener.onItemCheckedChanged(isChecked, item, position);
            }
        }
    }

    private class RightClickListener implements View.OnClickListener {
        final T item;

        RightClickListener(T item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listItemViewClickListener != null) {
                listItemViewClickListener.onItemClick(item);
            }
        }
    }

    private class ItemTouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Grids may drag in all four directions and lists only up and down; no swipe.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return isDragEnable;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps shift the rows in between by one. For example, moving 1 to 3 swaps
            // (1,2) and then (2,3): the dragged item ends at 3 and the old items 2 and 3 move to 1
            // and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mDataList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mDataList, i, i - 1);
                }
            }
            // The playing row follows the dragged row, or shifts by one when the drag crosses it.
            if (fromPosition == curPlayingPos) {
                curPlayingPos = toPosition;
            } else if (fromPosition > curPlayingPos && toPosition <= curPlayingPos) {
                curPlayingPos++;
            } else if (fromPosition < curPlayingPos && toPosition >= curPlayingPos) {
                curPlayingPos--;
            }
            notifyItemMoved(fromPosition, toPosition);
            if (onMoveItemCallback != null) {
                // Called on every step of a drag, not once at the drop, and receives the adapter's
                // own list rather than a copy.
                onMoveItemCallback.onItemsMoved(mDataList);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
