/*
 * Holds one album row's adapter, holder, album and position. A checkbox click then reports the
 * box's checked state, with that album and position, to the adapter's listItemViewClickListener.
 */
package com.telrizo.localmusicmodule.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.music.entity.Album;

class AlbumCheckClickListener implements View.OnClickListener {

    final AlbumAdapter adapter;
    final CommonViewHolder holder;
    final Album album;
    final int position;

    AlbumCheckClickListener(AlbumAdapter adapter, CommonViewHolder holder, Album album, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.album = album;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_checked) {
            // A CheckBox has already toggled itself when onClick runs, so this is the new state;
            // nothing is reported when no listener is set.
            boolean isChecked = ((CheckBox) holder.getView(R.id.cb_checked)).isChecked();
            if (this.adapter.listItemViewClickListener != null) {
                this.adapter.listItemViewClickListener.onItemCheckedChanged(isChecked,this.album,this.position);
            }
        }
    }
}
