/*
 * RecyclerView adapter that hands row layout choice and binding to ItemViewDelegates registered in
 * an ItemViewDelegateManager. getItemViewType asks the manager for a type per item,
 * onCreateViewHolder maps that type back to a delegate's layout, and onBindViewHolder passes the
 * item to the manager for binding. Click and long-click handlers are attached once, when each
 * holder is created, and they read the shared mOnItemClickListener when they fire, so setting or
 * removing the listener affects holders that already exist. Subclasses must implement
 * onViewHolderCreate.
 */
package com.telrizo.controlmoduel.recycleview.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrizo.controlmoduel.recycleview.base.CommonViewHolder;
import com.telrizo.controlmoduel.recycleview.base.ItemViewDelegate;
import com.telrizo.controlmoduel.recycleview.base.ItemViewDelegateManager;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context mContext;
    /**
     * Public and used without copying, so outside changes to this list show up at the next bind.
     * Outside code must call a notify method itself after such changes.
     */
    public List<T> mDataList;


    /**
     * The click handlers read this field each time an event arrives, so setting it to null turns
     * off item callbacks for every holder at once.
     */
    protected OnItemClickListener2 mOnItemClickListener;

    protected ItemViewDelegateManager mItemViewDelegateManager;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDataList = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager();
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    /**
     * Registers a delegate under an explicit view type instead of the one the manager would
     * assign.
     */
    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    protected boolean useItemDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, this falls back to RecyclerView's default type.
        // onCreateViewHolder still needs a delegate for that type.
        if (!useItemDelegateManager())
            return super.getItemViewType(position);
        int viewType = mItemViewDelegateManager.getItemViewType(mDataList.get(position), position);
        return viewType;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type here is the value getItemViewType returned, so it must map back to a
        // registered delegate.
        ItemViewDelegate itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getLayoutId();
        CommonViewHolder holder = CommonViewHolder.createViewHolder(mContext, parent, layoutId);
        // Subclass setup runs before the click handlers are attached, so handlers that setListener
        // installs on the root view override any the subclass set there.
        onViewHolderCreate(holder,holder.getConvertView());
        setListener(parent, holder, viewType);
        return holder;

    }

    public abstract void onViewHolderCreate(CommonViewHolder holder, View itemView);


    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // Binding goes through convert, which passes holder.getAdapterPosition to the delegates
        // instead of the position argument.
        convert(holder, mDataList.get(position));
    }

    protected void convert(CommonViewHolder holder, T item) {
        mItemViewDelegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    public void removeItemClickListener() {
        this.mOnItemClickListener = null;
    }

    protected void setListener(final ViewGroup parent, final CommonViewHolder viewHolder, int viewType) {
        // Subclasses can override isEnabled to leave rows of chosen view types without click
        // handlers.
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new ItemClickListener(this, viewHolder));
        viewHolder.getConvertView().setOnLongClickListener(new ItemLongClickListener(this, viewHolder));
    }


    protected boolean isEnabled(int viewType) {
        return true;
    }


    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A null data list counts as an empty adapter.
        if (mDataList != null) {
            itemCount = mDataList.size();
        }
        return itemCount;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing. For example, position -1, or size
        // 3 with position 3, both return null.
        if (position < 0 || position >= mDataList.size()) return null;
        return mDataList.get(position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }


    public void setmOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list and redraws every row with notifyDataSetChanged, without per-item change
     * animations.
     */
    public void setmDataList(List<T> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }
}
