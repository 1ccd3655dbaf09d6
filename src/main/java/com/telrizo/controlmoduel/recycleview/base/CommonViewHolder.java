/*
 * Wraps a RecyclerView row view and caches child lookups by id, so repeated binds reach the same
 * child views without searching the view tree again. Instances come only from the two static
 * factories: one wraps an existing view and the other inflates a layout against the parent. Each
 * setter helper fetches a child through getView, applies one property, and returns the holder, so
 * several calls can be chained inside a bind method.
 */
package com.telrizo.controlmoduel.recycleview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Maps a view id to the child view found for it. Each holder fills this lazily, and it is
     * never cleared.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    public static CommonViewHolder createViewHolder(Context context, View itemView) {
        CommonViewHolder holder = new CommonViewHolder(context, itemView);
        return holder;
    }


    public static CommonViewHolder createViewHolder(Context context, ViewGroup parent,
                                                    int layoutId) {
        // Passing attachToRoot false uses the parent's layout params without adding the view to
        // it. RecyclerView attaches the row itself later.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(context, itemView);
        return holder;
    }

    private CommonViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }


    public View getConvertView() {
        return mConvertView;
    }


    /**
     * If findViewById finds nothing, null is stored. SparseArray.get returns null for that entry
     * too, so the search runs again on the next call. The unchecked cast means a wrong target type
     * fails with ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }


    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Takes a color resource id and resolves it through the context's resources. setTextColor
        // below takes a color value that has already been resolved.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public CommonViewHolder setVisiable(int viewId, boolean isVisable) {
        View view = getView(viewId);
        // False maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        int visable = isVisable ? View.VISIBLE : View.GONE;
        view.setVisibility(visable);
        return this;
    }

    public CommonViewHolder setBackgroudColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroudResource(int viewId, int drawableId) {
        View view = getView(viewId);
        view.setBackgroundResource(drawableId);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setCheckable(int viewId, boolean state) {
        // The child with this id must implement Checkable, or the assignment throws
        // ClassCastException.
        Checkable checkView = getView(viewId);
        checkView.setChecked(state);
        return this;
    }

    public CommonViewHolder startDrawableAnimation(int viewId, boolean isStart) {
        ImageView view = getView(viewId);
        // The image's drawable must be an AnimationDrawable. Any other drawable throws
        // ClassCastException, and a missing drawable fails on start or stop.
        AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
        if (isStart) {
            drawable.start();
        } else {
            drawable.stop();
        }
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

}
