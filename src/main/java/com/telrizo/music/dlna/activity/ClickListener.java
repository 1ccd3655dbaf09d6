/*
 * Routes clicks from the DLNA screen, chosen by view id, to actions on the owning DLNAActivity:
 * cancelling the loading dialog, back navigation through the fragment, opening the full player,
 * and play/pause or next on the activity's MusicServiceClient. One instance serves every
 * bottom-bar view, the back button and the dialog's cancel button.
 */
package com.telrizo.music.dlna.activity;

import android.content.Intent;
import android.view.View;

import com.telrizo.music.R;
import com.telrizo.music.activity.MainPlayActivity;

class ClickListener implements View.OnClickListener {
    final DLNAActivity activity;
    ClickListener(DLNAActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Same cleanup as CancelListener, plus an explicit dismiss, because this runs from
                // a button click rather than from a cancel.
                activity.commonDialog.dismiss();
                activity.mAllShareProxy.release();
                activity.commonDialog = null;
                break;
            case R.id.ibt_back:
                // Only a true result from the fragment finishes the activity; false leaves the
                // screen open.
                boolean flag = activity.fragment.onBackPressed();
                if (flag) {
                    activity.finish();
                }
                break;
            case R.id.fl_bottom_layout:
            case R.id.tv_bottom_song_name:
            case R.id.tv_bottom_artist_name:
            case R.id.ci_bottom_cover:
                // The full player opens only when the client exists and its queue has at least one
                // entry; with an empty queue the tap does nothing.
                if(activity.mediaPlayerManager != null && activity.mediaPlayerManager.getQueue().length > 0) {
                    activity.startActivity(new Intent(activity, MainPlayActivity.class));
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
                }
                break;
            case R.id.btn_bottom_play_pause:
                activity.mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_bottom_next:
                activity.mediaPlayerManager.next(activity);
                break;
        }
    }
}
