/*
 * Routes lyric dialog actions, identified by the view id passed to onAction, to the activity's
 * lyric view lrv; ids not listed are ignored.
 */
package com.telrizo.music.activity;

import android.util.Log;

import com.telrizo.music.R;
import com.telrizo.music.view.LyricDialog;

class MainPlayLyricCallback implements LyricDialog.OnLyricActionListener {
    final MainPlayActivity activity;

    MainPlayLyricCallback(MainPlayActivity mainPlayActivity) {
        this.activity = mainPlayActivity;
    }

    @Override
    public void onAction(int op) {
        Log.i("MainPlayActivity", "onCallBack: viewId = " + op);
        switch (op) {
            // The font size steps are chosen inside the lyric view; this class only picks increase
            // or decrease.
            case R.id.ib_zoomin:
                this.activity.lrv.increaseFontSize();
                return;
            case R.id.ib_zoomout:
                this.activity.lrv.decreaseFontSize();
                return;
            // Both time adjustments pass the button's own id to adjustLyricTime instead of a time
            // step, so that method tells advance from back by the id.
            case R.id.ib_lyric_advance:
                Log.w("MainPlayActivity", "onCallBack: R.id.ib_lyric_advance = 2131296570");
                this.activity.lrv.adjustLyricTime(R.id.ib_lyric_advance);
                return;
            case R.id.ib_lyric_back:
                Log.w("MainPlayActivity", "onCallBack: R.id.ib_lyric_advance = 2131296570");
                this.activity.lrv.adjustLyricTime(R.id.ib_lyric_back);
                return;
            case R.id.ib_lyric_restore:
                // Restore reloads the lyric through the view rather than changing any offset here.
                this.activity.lrv.reloadLyric();
                return;
            default:
                return;
        }
    }
}
