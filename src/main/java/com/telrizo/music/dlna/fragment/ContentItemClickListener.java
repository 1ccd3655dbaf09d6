/*
 * Forwards a tap in the content list to the owning DLNAFragment, which looks up the item in its
 * content adapter and passes it, with its list position, to browseItem.
 */
package com.telrizo.music.dlna.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.geniusgithub.mediaplayer.dlna.control.model.f;

class ContentItemClickListener implements AdapterView.OnItemClickListener {
    final DLNAFragment fragment;

    ContentItemClickListener(DLNAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        f item = fragment.mContentAdapter.getContentItem(position);
        fragment.browseItem(item, position);
    }
}
