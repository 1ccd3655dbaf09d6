/*
 * Holds one RecyclerView item view and caches its child views by id in a SparseArray, so repeated
 * binds skip findViewById. The constructor is private, so holders come only from the two static
 * factories. Each setter fetches a child through getView, applies one property and returns this,
 * so calls can be chained in a delegate's convert. The generic casts are unchecked: if an id
 * belongs to a view of another type, the ClassCastException surfaces at the caller's assignment or
 * cast.
 */
package com.telrizo.adapters.recycleview.base;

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

import com.bumptech.glide.DrawableRequestBuilder;

import app.util.AnimationUtil;

public class CommonViewHolder extends RecyclerView.ViewHolder{


    private  Context mContext;
    private  View mConvertView;
    private SparseArray<View> mViews;
    private Animation showAnimation;
    private Animation hideAnimation;

    private CommonViewHolder( Context context,View itemView) {
        super(itemView);
        this.mContext=context;
        this.mConvertView=itemView;
        mViews=new SparseArray<>();

        showAnimation=AnimationUtil.fadeInAnimation(context);
        hideAnimation=AnimationUtil.fadeInAnimation(context);//需要设置
    }

    //获得一个ViewHolder对象，通过ViewGroup 和布局id
    public static CommonViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so the parent's layout params are applied, while RecyclerView adds
        // the view to the parent itself.
        View itemView=LayoutInflater.from(context).inflate(layoutId,parent,false);
        CommonViewHolder holder=new CommonViewHolder(context,itemView);
        return holder;
    }

    //通过View ，直接生成holder对象
    public static CommonViewHolder createViewHolder(Context context,View itemView){
        CommonViewHolder holder=new CommonViewHolder(context,itemView);
        return holder;
    }

    public View getConvertView(){
        return mConvertView;
    }

    /**
     * A first lookup stores whatever findViewById returns, and the type T is taken from the
     * caller's assignment target. If the id is absent, null is stored, so every later call repeats
     * the search and returns null again.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public <T> CommonViewHolder loadImage(int viewId,T str,DrawableRequestBuilder requestBuilder){
        ImageView imageView=getView(viewId);
        // Glide accepts any model it can load (URL, file, resource id and so on), scales it to 200
        // by 200 pixels and sets it into the ImageView.
        requestBuilder.load(str).override(200,200).into(imageView);
        return this;
    }

    public CommonViewHolder setBackgroudColor(int viewId, int Color) {
        View view = getView(viewId);
        view.setBackgroundColor(Color);
        return this;
    }

    public CommonViewHolder setBackgroudResource(int viewId, int resource) {

        View view = getView(viewId);
        view.setBackgroundResource(resource);
        return this;
    }

    public CommonViewHolder setCheckable(int viewId, boolean bool) {
        // The view must implement Checkable, such as a CheckBox.
        Checkable checkable = (Checkable) getView(viewId);
        checkable.setChecked(bool);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resource) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resource);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener onLongClickListener) {
        View view = getView(viewId);
        view.setOnLongClickListener(onLongClickListener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener onTouchListener) {
        View view = getView(viewId);
        view.setOnTouchListener(onTouchListener);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int resource) {
        TextView tv = getView(viewId);
        // The resource id is resolved to an ARGB color first, because setTextColor would read a
        // raw resource id as a color value.
        tv.setTextColor(mContext.getResources().getColor(resource));
        return this;
    }

    public CommonViewHolder setVisiable(int viewId, boolean bool) {
        View view = getView(viewId);
        // false gives GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(bool ? View.VISIBLE : View.GONE);
        return this;
    }


    public CommonViewHolder startDrawableAnimation(int viewId, boolean bool){
        ImageView imageView=getView(viewId);
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable= (AnimationDrawable) imageView.getDrawable();
        if (bool){
            animationDrawable.start();
        }else
            animationDrawable.stop();
        return this;
    }
}
