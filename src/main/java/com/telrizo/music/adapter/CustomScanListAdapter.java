/*
 * Binds a list of ScanFile entries to rows that show the file name and a checkbox set from
 * isToScan. Each getView call fills a new or recycled row through its ViewHolder and attaches a
 * fresh click listener built from this adapter, the row position and that row's checkbox. A
 * CustomScanListener set through setCustomScanListener is the callback for checkbox clicks. The
 * inner listener class passes it the entry at its index and the box's checked state, and does
 * nothing while no listener is set.
 */
package com.telrizo.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.music.entity.ScanFile;

import java.util.List;

/**
 * Lists scan files with a checkbox each. A click writes isToScan back before it reports to the
 * listener, so a rebound row shows the state the user left.
 */
public class CustomScanListAdapter extends BaseAdapter {
    private static final String LOG_TAG = CustomScanListAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; may be null, which getCount treats as empty.
     */
    List<ScanFile> mScanFiles;
    private Context mContext;
    private LayoutInflater mInflater;
    private ListView mListView;
    CustomScanListAdapter.CustomScanListener mCustomScanListener;

    public CustomScanListAdapter(Context context, List<ScanFile> scanFiles, ListView listView) {
        mContext = context;
        mScanFiles = scanFiles;
        mListView = listView;
        mInflater = (LayoutInflater) LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so the list view asks getView for no rows at
        // all.
        return (mScanFiles != null && !mScanFiles.isEmpty()) ? mScanFiles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list, but a position past the end of a non-empty list
        // still throws from List.get.
        return (mScanFiles != null && !mScanFiles.isEmpty()) ? mScanFiles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // No null check is needed here because getView is only reached for positions below
        // getCount, which is zero for a null list.
        ScanFile scanFile = mScanFiles.get(position);
        if (convertView == null) {
            // With a null root the item layout's own root layout attributes are not applied, and
            // the list view supplies default layout params.
            convertView = mInflater.inflate(R.layout.item_custom_scan, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.tv_scan_item_title);
            viewHolder.checkBox = convertView.findViewById(R.id.cb_scan_item);
            // Caching the holder in the tag lets recycled rows skip findViewById on later binds.
            convertView.setTag((ViewHolder) viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(scanFile.getFileName());
        // Set on every bind because a recycled row still shows the check state of the entry it
        // last held.
        viewHolder.checkBox.setChecked(scanFile.isToScan());
        // Replaces the listener left on a recycled row, so a click always refers to the position
        // bound last.
        viewHolder.checkBox.setOnClickListener(new com.telrizo.music.adapter.ScanCheckBoxListener(this, position, viewHolder.checkBox));
        return convertView;
    }

    class ViewHolder {
        //显示文件名
        TextView titleView;
        CheckBox checkBox;
    }

    private class ScanCheckBoxListener implements View.OnClickListener {
        private int index;
        private CheckBox checkBox;

        public ScanCheckBoxListener(int index, CheckBox checkBox) {
            this.index = index;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // isChecked is read at click time, after the CheckBox has already toggled itself, so
            // the value passed is the new state.
            if (mCustomScanListener != null)
                mCustomScanListener.clickCheckBox(mScanFiles.get(index), checkBox.isChecked());
        }
    }

    public void setCustomScanListener(CustomScanListener customScanListener) {
        mCustomScanListener = customScanListener;
    }

    /**
     * data is the ScanFile of the clicked row and isChecked the box's state after the click.
     */
    public interface CustomScanListener {
        void clickCheckBox(Object data, boolean isChecked);
    }
}
