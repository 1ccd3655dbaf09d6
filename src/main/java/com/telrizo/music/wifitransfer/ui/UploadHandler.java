/*
 * Drives WifiTransferDialog's views from messages: host strings sent with what 1 fill the host
 * list, while UploadCallback posts 2 and 3 when an upload fails or gets a response.
 */
package com.telrizo.music.wifitransfer.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.telrizo.music.R;

/**
 * Bound to the looper of the thread that creates it. 1: a host found, add it and refresh the list; 2:
 * upload failed; 3: upload finished, stop the client and close.
 */
class UploadHandler extends Handler {
    final WifiTransferDialog owner;

    UploadHandler(WifiTransferDialog owner) {
        this.owner = owner;
    }

    

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // A host already in foundHosts is ignored, so repeated reports add no duplicate
                // rows.
                if (owner.foundHosts.contains(message.obj)) {
                    break;
                }
                owner.foundHosts.add((String) message.obj);
                // The search spinner goes away once the first host arrives.
                if (owner.searchProgress != null) {
                    owner.searchProgress.setVisibility(View.GONE);
                }
                Log.i("dbg---", " handleMessager");
                owner.hostAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Any exception while showing the failure text is printed and dropped.
                try {
                    Log.i("dbg--"," onFailure  ");
                    owner.titleView.setVisibility(View.VISIBLE);
                    owner.titleView.setText(WifiTransferDialog.context.getString(R.string.wifi_upload_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                owner.stopClient();
                owner.dialog.dismiss();
                break;
        }
    }
}
