/*
 * Shows a list of Bluetooth devices in a RecyclerView: each row gets the device name, a connected
 * or disconnected label, text colours picked by connection state and a picture chosen by name.
 * Data comes in through setItemList and a click callback through setOnItemClickListener. For each
 * row, onBindViewHolder attaches an ItemClickListener that forwards the row's position to that
 * callback.
 */
package com.telrizo.controlmoduel.bluetooth.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.BluetoothDeviceItem;
import com.telrizo.controlmoduel.bluetooth.ui.BluetoothAdapterActivity;

import java.util.ArrayList;
import java.util.List;

public class BluetoothRecycleAdapter extends RecyclerView.Adapter<BluetoothRecycleAdapter.VH> {
    private static final String TAG = BluetoothAdapterActivity.class.getSimpleName();

    public BluetoothRecycleAdapter(Context mContext) {
        this.mContext = mContext;
        // Starts empty, so getItemCount returns 0 until setItemList is called.
        itemList = new ArrayList<>();
    }

    private Context mContext;
    private List<BluetoothDeviceItem> itemList;
    /**
     * Package-visible so ItemClickListener can read it when a row is tapped; it may stay null, and
     * then taps are ignored.
     */
    OnItemClickListener2 onItemClickListener;

    public static class VH extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView status;
        public final ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_bt_title);
            status = itemView.findViewById(R.id.tv_bt_status);
            imageView = itemView.findViewById(R.id.iv_bt_adapter);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Keeps the given list itself rather than a copy, then rebinds every row; changes the caller
     * makes to that list later need their own notify call to be redrawn.
     */
    public void setItemList(List<BluetoothDeviceItem> data) {
        this.itemList = data;
        notifyDataSetChanged();
    }

    /**
     * 设置item点击事件接口回调
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Connected rows use color_f65050 for both texts; disconnected rows use wifi_text for the
        // title and color_b1b1b1 for the status.
        holder.title.setText(itemList.get(position).getName());
        holder.status.setText((itemList.get(position).isConnected()) ?
                mContext.getString(R.string.bt_connected) :
                mContext.getString(R.string.bt_disconnected));
        holder.title.setTextColor((itemList.get(position).isConnected()) ?
                ContextCompat.getColor(mContext, R.color.color_f65050) :
                ContextCompat.getColor(mContext, R.color.wifi_text));
        holder.status.setTextColor((itemList.get(position).isConnected())?
                ContextCompat.getColor(mContext, R.color.color_f65050) :
                ContextCompat.getColor(mContext, R.color.color_b1b1b1));
        setImageByName(holder, itemList.get(position).getName());
        // The listener captures the position at bind time, so the callback receives the position
        // the row had when it was last bound.
        holder.itemView.setOnClickListener(new ItemClickListener(BluetoothRecycleAdapter.this, position));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_bt_item, parent, false);
        return new VH(view);
    }

    /**
     * Compares the name against a fixed set of device names, mostly case-insensitively, and sets
     * the matching drawable as background; two of the names map to the same drawable. When nothing
     * matches, the view's background is left as it was.
     */
    private void setImageByName(VH holder, String name) {
        if (name.equalsIgnoreCase("FiiO BTR3")) {
            holder.imageView.setBackgroundResource(R.drawable.img_adapter_btr3);
        } else if (name.equalsIgnoreCase("FiiO BTR5")) {
            holder.imageView.setBackgroundResource(R.drawable.img_adapter_btr5);
        } else if (name.equalsIgnoreCase("FiiO Q5s")) {
            holder.imageView.setBackgroundResource(R.drawable.img_adapter_q5s);
        } else if (name.equalsIgnoreCase("FiiO Q5")) {
            holder.imageView.setBackgroundResource(R.drawable.img_adapter_q5);
        }else if (name.equalsIgnoreCase("FiiO EH3 NC")||"FiiO EH3".equals(name)){
            holder.imageView.setBackgroundResource(R.drawable.img_adapter_eh3);
        }else if (name.equalsIgnoreCase("FiiO BTR3K")){
            holder.imageView.setBackgroundResource(R.drawable.img_adapter_btr3);
        }else if (name.equalsIgnoreCase("FiiO LC-BT2")){
            holder.imageView.setBackgroundResource(R.drawable.icon_list_bt2);
        }
    }

    /**
     * Receives the tapped row view and the position captured when that row was bound.
     */
    public interface OnItemClickListener2 {
        void onClick(View view, int position);
    }

}
