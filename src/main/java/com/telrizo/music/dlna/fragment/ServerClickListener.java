/*
 * Handles the search controls and the refresh button on the device panel. Both search views call
 * the proxy's k() only when checkNetWork reports a connection, otherwise just logging; refresh
 * calls j() with no network check.
 */
package com.telrizo.music.dlna.fragment;

import android.util.Log;
import android.view.View;

import com.telrizo.music.R;

class ServerClickListener implements View.OnClickListener {
    final DLNAFragment fragment;

    ServerClickListener(DLNAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through with no action.
        switch (v.getId()) {
            case R.id.btn_search:
            case R.id.iv_search:
                if (fragment.checkNetWork()) {
                    fragment.mActivity.getmAllShareProxy().k();
                } else {
                    Log.i(DLNAFragment.TAG, "onClick: NET_WORK UNREACHABLE !");
                }
                break;
            case R.id.btn_refresh_server:
                fragment.mActivity.getmAllShareProxy().j();
                break;
        }
    }
}
