/*
 * RecyclerView adapter that picks a layout and binding for each item through an
 * ItemViewDelegateManager. getItemViewType asks the manager which delegate fits the item.
 * onCreateViewHolder then inflates that delegate's layout, calls the subclass hook
 * onViewHolderCreate and attaches the click listeners. onBindViewHolder sends the item to the
 * manager's convert. setmDataList swaps in a new list and refreshes the whole view, and a Glide
 * request builder made at construction is public for use with the holder's loadImage.
 */
package com.telrizo.adapters.recycleview.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableRequestBuilder;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.adapters.recycleview.base.ItemViewDelegate;
import com.telrizo.adapters.recycleview.base.ItemViewDelegateManager;
import com.telrizo.music.image2.GlideUtils;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected ItemViewDelegateManager mItemViewDelegateManager;
    protected OnItemActionListener mOnItemClickListener;
    public DrawableRequestBuilder requestBuilder;
    public List<T> mDataList;

    public Context mContext;
    public MultiItemTypeAdapter(Context context,  List<T> dataList)
    {
        this.mContext = context;
        mDataList = dataList;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();

        // An override of initGlideLoader runs from this constructor, before the subclass's own
        // fields are initialised.
        initGlideLoader();
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate)
    {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public interface OnItemActionListener
    {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }



    protected void convert(CommonViewHolder holder, T t)
    {
        mItemViewDelegateManager.convert(holder, t, holder.getAdapterPosition());
    }

    public T getItem(int position)
    {
        // An out-of-range position returns null instead of throwing, e.g. -1 from a click on an
        // item already removed.
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!useItemDelegateManager())
            return super.getItemViewType(position);
        return mItemViewDelegateManager.getItemViewType(mDataList.get(position), position);
    }

    protected void initGlideLoader() {
        requestBuilder = GlideUtils.defaultRequest(mContext);
    }


    public void removeItemClickListener() {
        mOnItemClickListener = null;
    }

    protected void setListener(ViewGroup parent, final CommonViewHolder viewHolder, int viewType) {
        // Subclasses can return false here for view types that should get no click listeners.
        if (!isEnabled(viewType)) return;
        // Listeners are made once per holder rather than on each bind, and they look up the
        // position when a click happens.
        viewHolder.getConvertView().setOnClickListener(new ItemClickListener(this,viewHolder));

        viewHolder.getConvertView().setOnLongClickListener(new ItemLongClickListener(this,viewHolder));
    }

    public void setmDataList(List<T> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnItemActionListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    protected boolean useItemDelegateManager(){
        return mItemViewDelegateManager.getItemViewDelegateCount()>0;
    }

    /**
     * Registers the delegate under a view type chosen by the caller instead of one the manager
     * assigns.
     */
    public MultiItemTypeAdapter addItemViewDelegate(int viewType,ItemViewDelegate<T> itemViewDelegate){
        mItemViewDelegateManager.addDelegate(viewType,itemViewDelegate);
        return this;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // No range check is made here; RecyclerView only binds positions below getItemCount.
        T t=mDataList.get(position);
        convert(holder,t);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be one the manager returned from getItemViewType, so that it maps to a
        // registered delegate.
        int layoutId=mItemViewDelegateManager.getItemViewDelegate(viewType).getItemViewLayoutId();
        CommonViewHolder holder=CommonViewHolder.createViewHolder(mContext,parent,layoutId);
        // onViewHolderCreate runs before setListener, so a click or long-click listener it sets on
        // the root view is replaced when isEnabled returns true.
        onViewHolderCreate(holder,holder.getConvertView());
        setListener(parent,holder,viewType);
        return holder;
    }

    public abstract void onViewHolderCreate(CommonViewHolder holder, View itemView);
    protected boolean isEnabled(int viewType) {
        return true;
    }

}
