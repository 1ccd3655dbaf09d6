/*
 * Starts an upload when a found host is tapped in WifiTransferDialog: it builds the server URL
 * from the host entry, swaps the host list for the progress bar and title, and sends the dialog's
 * files with its progress listener and response callback. The returned Call is stored on the
 * dialog so the cancel listeners can stop it.
 */
package com.telrizo.music.wifitransfer.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telrizo.music.R;

class ServerItemClickListener implements  AdapterView.OnItemClickListener{
    final WifiTransferDialog owner;

    ServerItemClickListener(WifiTransferDialog owner) {
        this.owner =owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.i("dbg--"," item is  : " + owner.foundHosts.get(position));

        String url = UploadClient.buildServerUrl(WifiTransferDialog.context, owner.foundHosts.get(position));
        Log.i("dbg--"," item url  : " +  url);

        // buildServerUrl gives null unless the entry has exactly one colon; a null Wi-Fi address
        // also leads to the toast.
        if (url != null&& WifiAddressUtils.getIpAddress() != null) {//确保有connect wifi才进行上传
            owner.hostList.setVisibility(View.GONE);
            owner.uploadProgress.setVisibility(View.VISIBLE);
            owner.titleView.setVisibility(View.VISIBLE);

            owner.stopClient();
            // With no files the views still switch but nothing is sent.
            if(owner.files!=null&&owner.files.size()>0) {
                owner.call = UploadClient.uploadFiles(url, owner.transferListener,owner.responseCallback, owner.files);
            }
        }else {
            Toast.makeText(WifiTransferDialog.context, WifiTransferDialog.context.getString(R.string.sure_connect_wifi), Toast.LENGTH_SHORT).show();
        }
    }
}
