/*
 * Handles clicks from a browser screen's buttons, pop-up menu entries and delete dialog, choosing
 * the action by view id and acting on the owning BaseBrowserActivity. Most branches read or change
 * the activity's shared fields directly, such as mPresenter, mAdapter, checkList, popDialog,
 * mDeleteDialog and mediaPlayerManager. Presenter work is started with the activity's mHandler, so
 * its results come back through that handler. Deleting takes several clicks: a pop-menu delete
 * puts one item in checkList and opens the delete dialog, the checkbox saves the delete-file
 * preference, and confirm or cancel then uses or clears checkList. Exceptions from presenter,
 * adapter and player calls are caught and printed, so a click does not crash the screen.
 */
package com.telrizo.browsermodule.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.activity.SongInfoActivity;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.wifitransfer.ui.WifiTransferDialog;
import com.telrizo.playlistmodule.ui.AddToPlayListActivity;
import app.util.ClickUtil;
import app.browser.presenter.BrowserPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BrowserButtonClickListener implements View.OnClickListener {
    /**
     * The activity whose state every branch reads and writes; the listener keeps no state of its
     * own.
     */
    final BaseBrowserActivity browserActivity;

    BrowserButtonClickListener(
            BaseBrowserActivity browserActivity
    ) {
        this.browserActivity = browserActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves multi-select mode by switching both the view and the adapter back to normal
            // display, then asks the presenter to reload with flag false. Any exception from
            // checkAdapter or the later calls is caught below.
            case R.id.tv_cancel:
                try {
                    browserActivity.checkAdapter();
                    browserActivity.changeShowModel(false);
                    browserActivity.mAdapter.setShowType(false);
                    // mPresenter is null-checked directly here, while other branches use
                    // checkPresenter().
                    if(browserActivity.mPresenter != null){
                        ((BrowserPresenter) browserActivity.mPresenter).loadWithFlag(false, browserActivity.mHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Deletes the single item behind the open pop-up menu: checkList is reused or created,
            // cut down to that item, the pop-up is closed and cleared, and the confirm dialog is
            // opened.
            case R.id.tv_fiio_pop_delete:
                if (browserActivity.popDialog != null) {
                    Object item = browserActivity.getItemByPopDialog(browserActivity.popDialog);
                    // If no item can be resolved, the click ends and the pop-up stays open.
                    if (item == null) {
                        return;
                    }
                    // Clearing before adding keeps checkList at exactly one entry, even if earlier
                    // items were left over from multi-select.
                    if (browserActivity.checkList != null) {
                        browserActivity.checkList.clear();
                    } else {
                        browserActivity.checkList = new ArrayList<>();
                    }
                    browserActivity.checkList.add(item);
                    browserActivity.popDialog.dismiss();
                    // Setting popDialog to null lets the other branches, which test it for null,
                    // treat the menu as gone.
                    browserActivity.popDialog = null;
                    browserActivity.createDeleteDialog();
                }
                break;
            // Cancel in the delete dialog discards the pending selection and drops the list, so
            // the next pop-menu delete creates a new one.
            case R.id.btn_cancel:
                browserActivity.closeDeleteDialog();
                if (browserActivity.checkList != null) {
                    browserActivity.checkList.clear();
                    browserActivity.checkList = null;
                }
                break;
            // Confirm acts only when something is pending. The delete-file choice is read from
            // shared preferences, defaults to false, and is the value last written by the
            // cb_delete branch.
            case R.id.btn_confirm:
                if (browserActivity.checkList != null && !browserActivity.checkList.isEmpty()) {
                    boolean deleteFile = (Boolean) browserActivity.mSharedPreferences.getValue("com.telrizo.deletefile", false);
                    browserActivity.delete(browserActivity.checkList, deleteFile);
                }
                break;
            case R.id.ibt_back:
                browserActivity.onIBTBack();
                break;
            // Closes the screen the same way as FinishButtonClickListener: no enter animation and
            // a slide-to-bottom exit.
            case R.id.ibt_finish:
                browserActivity.finish();
                browserActivity.overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.btn_return:
                browserActivity.onActionReturn();
                break;
            // When checkPresenter() passes, asks the presenter to loadAll through mHandler; when
            // it fails, this branch does nothing.
            case R.id.btn_wifi_transfer:
                if (browserActivity.checkPresenter()) {
                    try {
                        ((BrowserPresenter) browserActivity.mPresenter).loadAll(browserActivity.mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_delete:
                // Screens that report isNotSupport() show a toast and stop here; otherwise the
                // presenter's refreshAll is started.
                if (browserActivity.isNotSupport()) {
                    ToastHelper.getInstance().showToast(R.string.toast_not_support_now);
                    return;
                }
                if (browserActivity.checkPresenter()) {
                    try {
                        ((BrowserPresenter) browserActivity.mPresenter).refreshAll(browserActivity.mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_play_pause:
                try {
                    browserActivity.mediaPlayerManager.playOrPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_next:
                // Returns early when ClickUtil.isFastClick() is true, so taps that come too fast
                // do nothing. checkMediaManager runs before the player is used.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                try {
                    browserActivity.checkMediaManager();
                    browserActivity.mediaPlayerManager.next(browserActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_playlist:
                if (browserActivity.checkPresenter()) {
                    try {
                        ((BrowserPresenter) browserActivity.mPresenter).loadDefault(browserActivity.mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Four views of the bottom now-playing bar all open the main player. While
            // BLinkerControlImpl is requesting, the player opens directly and the media-manager
            // and play-queue checks are skipped. Otherwise those checks run first, and an
            // exception from them skips the navigation.
            case R.id.fl_bottom_layout:
            case R.id.tv_other:
            case R.id.riv:
            case R.id.tv_name:
                if(BLinkerControlImpl.getInstant().isRequesting()){
                    browserActivity.gotoMainPlayActivity();
                    return;
                }
                try {
                    browserActivity.checkMediaManager();
                    browserActivity.checkPlayQueue();
                    browserActivity.gotoMainPlayActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The play button asks the presenter to load position -2, while play-all uses -1.
            case R.id.btn_play:
                if (browserActivity.checkPresenter()) {
                    try {
                        ((BrowserPresenter) browserActivity.mPresenter).loadPosition(-2, browserActivity.mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_playall:
            case R.id.tv_playall:
                if (browserActivity.checkPresenter()) {
                    try {
                        // While BLinkerControlImpl is requesting, the presenter loads by the
                        // activity's key with no handler; otherwise it loads position -1 through
                        // mHandler.
                        if (BLinkerControlImpl.getInstant().isRequesting()){
                            ((BrowserPresenter) browserActivity.mPresenter).loadKey(browserActivity.key);
                        }else{
                            ((BrowserPresenter) browserActivity.mPresenter).loadPosition(-1, browserActivity.mHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.cb_delete:
                // The checkbox belongs to the delete dialog, so it is looked up there. Its checked
                // state is saved under the same preference key that btn_confirm reads.
                Dialog deleteDialog = browserActivity.mDeleteDialog;
                if (deleteDialog != null) {
                    CheckBox cb = deleteDialog.findViewById(R.id.cb_delete);
                    if (cb != null) {
                        browserActivity.mSharedPreferences.putValue("com.telrizo.deletefile", cb.isChecked());
                    }
                }
                break;
            case R.id.cb_checked:
                // The select-all checkbox's current checked state becomes the flag passed to
                // loadWithFlag.
                if (browserActivity.checkPresenter()) {
                    try {
                        ((BrowserPresenter) browserActivity.mPresenter).loadWithFlag(browserActivity.cb_checked.isChecked(), browserActivity.mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Enters multi-select mode, the reverse of tv_cancel. While BLinkerControlImpl is
            // requesting, it is refused with a toast.
            case R.id.btn_showmult:
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    ToastHelper.getInstance().showToast(browserActivity.getString(R.string.blinker_unsupported_function));
                    return;
                }
                try {
                    browserActivity.checkAdapter();
                    browserActivity.changeShowModel(true);
                    browserActivity.mAdapter.setShowType(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_pop_wifitransfer:
                try {
                    // Sends the pop-up song's file to WifiTransferDialog as a one-element list. A
                    // missing song ends the click, and a ClassCastException from the lookup is
                    // printed.
                    Song wifiSong = browserActivity.getSongByPopDialog(browserActivity.popDialog);
                    if (wifiSong == null) {
                        return;
                    }
                    List<File> files = new ArrayList<File>();
                    files.add(new File(wifiSong.getSong_file_path()));
                    WifiTransferDialog.getInstance(browserActivity).start(files);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_fiio_pop_playlist:
                if (browserActivity.popDialog == null) {
                    return;
                }
                Intent intent;
                try {
                    Song item2 = browserActivity.getSongByPopDialog(browserActivity.popDialog);
                    if (item2 == null) {
                        return;
                    }
                    // Opens AddToPlayListActivity with integer extra 0 and the pop-up's song as an
                    // extra.
                    intent = new Intent(browserActivity, AddToPlayListActivity.class);
                    intent.putExtra("com.telrizo.addislist", 0);
                    // Each of these seven sort and name-value fields is set to 0 when null, so the
                    // song is sent with numbers in place of nulls.
                    if (item2.getSong_artist_file_name_ascii() == null) {
                        item2.setSong_artist_file_name_ascii(0);
                    }
                    if (item2.getSong_album_file_name_ascii() == null) {
                        item2.setSong_album_file_name_ascii(0);
                    }
                    if (item2.getSong_style_file_name_ascii() == null) {
                        item2.setSong_style_file_name_ascii(0);
                    }
                    if (item2.getJp_song_name_value() == null) {
                        item2.setJp_song_name_value(0l);
                    }
                    if (item2.getJp_album_name_value() == null) {
                        item2.setJp_album_name_value(0l);
                    }
                    if (item2.getJp_artist_name_value() == null) {
                        item2.setJp_artist_name_value(0l);
                    }
                    if (item2.getJp_style_name_value() == null) {
                        item2.setJp_style_name_value(0l);
                    }
                    intent.putExtra("com.telrizo.addtoplaylistsong", item2);
                    browserActivity.startActivity(intent);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_fiio_pop_songinfo:
                try {
                    Song songByPopDialog = browserActivity.getSongByPopDialog(browserActivity.popDialog);
                    if (songByPopDialog == null) return;
                    // Opens SongInfoActivity with the pop-up's song. The media manager's extra
                    // info is added only when a manager exists; otherwise that extra is absent.
                    intent = new Intent(browserActivity, SongInfoActivity.class);
                    intent.putExtra("song", songByPopDialog);
                    if (browserActivity.mediaPlayerManager != null) {
                        intent.putExtra("fiio_a_info", browserActivity.mediaPlayerManager.getFiiOAInfo());
                    }
                    browserActivity.startActivity(intent);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_locate_song:
                // Scrolls the list to the playing row. Nothing happens when there is no adapter or
                // when getCurPlayingPos() returns -1.
                if (browserActivity.mAdapter == null
                        || browserActivity.mAdapter.getCurPlayingPos() == -1) {
                    break;
                }
                // If the app bar is expanded, it is collapsed first without animation. The scroll
                // is then posted to the app bar's message queue, so it runs on a later pass after
                // the collapse call. Otherwise the scroll task runs on the UI thread.
                if (browserActivity.isAppToolbarLayoutExpand()
                        && browserActivity.mAppBarLayout != null) {
                    browserActivity.mAppBarLayout.setExpanded(false, false);
                    browserActivity.mAppBarLayout.post(new ScrollToPlayingRunnable(
                            this
                    ));
                } else {
                    browserActivity.runOnUiThread(new ScrollToPlayingTask(this));
                }
                break;
            case R.id.tv_pop_cancel:
                // Closes the pop-up with cancel() and clears the reference; control then reaches
                // default, which does nothing more.
                if (browserActivity.popDialog != null) {
                    browserActivity.popDialog.cancel();
                    browserActivity.popDialog = null;
                }
            default:
                break;
        }
    }
}
