/*
 * Routes every click from the local-music screen to LocalMusicActivity by view id. Some cases open
 * SearchActivity, the sort popup or MainPlayActivity. Others pass the current page index to the
 * activity's notify methods, drive the mediaPlayerManager directly, or handle the delete dialog.
 * Several actions first check BLinkerControlImpl and show a toast while a request is in progress.
 * Most page actions run only when activity.checkViewPager() passes. This keeps clicks from
 * reaching pages that aren't ready.
 */
package com.telrizo.localmusicmodule.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.telrizo.music.R;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.localmusicmodule.ui.fragments.TabFolderFm;
import com.telrizo.music.activity.MainPlayActivity;
import com.telrizo.controlmoduel.storage.ToastHelper;
import app.util.ClickUtil;
import common.app.popup.LinkerPopupWindow;

class LocalMusicClickListener implements View.OnClickListener {
    /**
     * Package-private so that LocalMusicPopupClickListener can reach the activity through its host
     * listener.
     */
    final LocalMusicActivity activity;

    LocalMusicClickListener(LocalMusicActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ibt_search:
                // Search, the sort menu and multi-select share this guard: while isRequesting() is
                // true they show the unsupported-function toast and return without acting.
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.blinker_unsupported_function));
                    return;
                }
                Intent intent = new Intent(activity, SearchActivity.class);
                // Search opens for a result, so any result handling gets request code 256.
                activity.startActivityForResult(intent, 256);
                break;
            case R.id.ibt_more: // 弹出排序/隐藏文件菜单
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.blinker_unsupported_function));
                    return;
                }

                // In Japanese mode the menu appears only on the TabFolderFm page; on any other
                // page the click does nothing.
                if (activity.isJapanLanguage && !(activity.getCurrentFragment() instanceof TabFolderFm)) {
                    break;
                } else {
                    // The layout follows the language flag, and the menu state comes from
                    // activity.showMenu() each time the popup is built.
                    LinkerPopupWindow popup = new LinkerPopupWindow(activity, activity.isJapanLanguage ? R.layout.popup_local_japan : R.layout.popup_local, activity.showMenu());
                    popup.setOnPopupItemClickListener(new LocalMusicPopupClickListener( this));
                    popup.show(activity.ibt_more);
                    break;
                }

            case R.id.ibt_back:
                // Page actions pass getCurIndex() so the activity can forward them to the page the
                // user sees.
                if (activity.checkViewPager())
                    activity.notifyActionBack(activity.getCurIndex());
                break;
            case R.id.btn_showmult:// 显示多选框
                // Page index 4 never enters multi-select, and this check runs before the request
                // guard, so no toast appears there.
                if (activity.getCurIndex() == 4) return;
                if (BLinkerControlImpl.getInstant().isRequesting()) {
                    ToastHelper.getInstance().showToast(activity.getString(R.string.blinker_unsupported_function));
                    return;
                }
                if (activity.checkViewPager()) {
                    // The page switches first, then the activity's bar and title change to
                    // multi-select, so both stay in step.
                    activity.notifyShowType(activity.getCurIndex(), true);
                    activity.changeShowModel(true);
                    activity.changeTitleTextByModel(true);
                }
                break;
            case R.id.ib_locate_song:// 定位正在播放列表中的歌曲
                if (activity.checkViewPager()) activity.notifyLocateSongPosition(activity.getCurIndex());
                break;
            case R.id.btn_return: // 取消并退出多选模式
                if (activity.checkViewPager()) {
                    // Cancel tells the page to drop its selection, then returns the bar and title
                    // to normal mode.
                    activity.notifyActionCancel(activity.getCurIndex());
                    activity.changeShowModel(false);
                    activity.changeTitleTextByModel(false);
                }
                break;
            case R.id.btn_playall: // 全部播放
                // As with multi-select, play-all is ignored on page index 4.
                if(activity.getCurIndex() == 4) return;
                if (activity.checkViewPager())
                    activity.notifyActionPlayAll(activity.getCurIndex());
                break;
            case R.id.btn_wifi_transfer: // wifi传歌
                if (activity.checkViewPager())
                    activity.notifyActionWifiTransfer(activity.getCurIndex());
                break;
            case R.id.btn_playlist: // 添加到播放列表
                if (activity.checkViewPager())
                    activity.notifyActionAddToPlayList(activity.getCurIndex());
                break;
            case R.id.tv_other:// 底部跳转到播放界面
            case R.id.tv_name:
            case R.id.riv:
            case R.id.fl_bottom_layout:
                // The player screen opens when the media manager and play queue checks both pass,
                // or whenever a request is in progress, whatever those checks return.
                if ((activity.checkMediaManager() && activity.checkPlayQueue()) || BLinkerControlImpl.getInstant().isRequesting()) {
                    Intent toMainPlayActivity = new Intent(activity, MainPlayActivity.class);
                    activity.startActivity(toMainPlayActivity);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.bottom_no);
                }
                break;
            case R.id.btn_play_pause: // 暂停/播放
                if (activity.checkMediaManager())
                    activity.mediaPlayerManager.playOrPause();
                break;
            case R.id.btn_next:// 下一首
                // ClickUtil.isFastClick() drops rapid repeat taps so one burst skips only one
                // track.
                if(ClickUtil.isFastClick()) return;
                if (activity.checkMediaManager())
                    activity.mediaPlayerManager.next(activity);
                break;
            case R.id.btn_play: // 底部播放键
                if (activity.checkViewPager())
                    activity.noityActionBottomPlay(activity.getCurIndex());
                break;
            case R.id.btn_cancel: //删除取消
                activity.closeDeleteDialog();
                break;
            case R.id.btn_delete: //确认删除
                // Unlike the other page actions, delete skips the checkViewPager() gate.
                activity.notifyActionDelete(activity.getCurIndex());
                break;
            case R.id.cb_delete: //删除去除提示
                // The checkbox value is read from the dialog view and saved with commit(), which
                // writes synchronously. If the dialog or checkbox is missing, nothing is saved.
                if (activity.deleteDialog != null) {
                    CheckBox cbDelete = activity.deleteDialog.findViewById(R.id.cb_delete);
                    if (cbDelete != null) {
                        activity.mSharedPreferences.edit().putBoolean("com.telrizo.deletefile", cbDelete.isChecked()).commit();
                    }
                }
                break;
            case R.id.tv_cancel:
                if (activity.checkViewPager()) {
                    // Same exit from multi-select as btn_return, but it goes through
                    // notifyShowType(false) instead of the cancel action.
                    activity.notifyShowType(activity.getCurIndex(), false);
                    activity.changeShowModel(false);
                    activity.changeTitleTextByModel(false);
                }
                break;
            case R.id.cb_checked:
                // The state comes from the activity's own cb_checked, not the clicked view, and
                // goes to the current page as select-all or clear-all.
                boolean isChecked = activity.cb_checked.isChecked();
                if (activity.checkViewPager())
                    activity.notifyActiontChecked(activity.getCurIndex(), isChecked);
                break;
        }
    }
}
