/*
 * Shows a folder's entries in a RecyclerView and turns TabFileBrowserPresenter's FileBrowserView
 * callbacks into UI changes; several are posted to the UI thread through small Runnable classes.
 * Scrolling shows the A–Z sidebar, and a delayed handler message hides it. Back actions set
 * isBackPress before reloadData, so that onSuccess can restore a scroll position popped from
 * localStack instead of jumping to the top. The bottom button's tag, switched by
 * UpdateHideModeRunnable, chooses the page that onActionReturn asks loadPage for.
 */
package com.telrizo.browsermodule.ui;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.browsermodule.adapter.TabFileItemBrowserAdapter;
import com.telrizo.listeners.ItemCallback;
import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;
import com.telrizo.music.view.FiiOAZSidebar;
import app.browser.model.TabFileBrowserModel;
import app.list.presenter.TabFileBrowserPresenter;
import app.browser.presenter.FileBrowserView;
import app.helper.DeleteHelper;
import app.loader.OpenerFactory;
import app.message.MessageController;
import com.telrizo.controlmoduel.views.CommonDialog;
import app.util.SortSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Folder browser over TabFileItem entries. Its key is the path from the "com.telrizo.sdpath" extra.
 * It also runs the A–Z sidebar, the hide/cancel bottom button and the add-m3u dialog.
 */
public class TabFileItemBrowserActivity extends BaseBrowserActivity<String, TabFileItem,
    app.browser.view.FileBrowserView, FileBrowserView, TabFileBrowserModel, TabFileBrowserPresenter, TabFileItemBrowserAdapter> implements FileBrowserView, FiiOAZSidebar.OnAzSidebarListener, View.OnClickListener {
    private static final String TAG = "TabFileItemBrowserActivity";
    private FiiOAZSidebar az_sidebar;
    private TextView tv_fiio_tab_sidebar_indicator;
    private ImageButton ibt_back, ibt_finish;
    private TextView tv_tittle;
    TextView tv_hide;
    /**
     * Folder sort mode, read only in initData; only showOrHideSideBar uses it.
     */
    private int sortCode;
    Button btn_m3u_add;
    /**
     * Scroll positions for onSuccess to restore after a back reload; each restoring reload pops
     * one.
     */
    Stack<Integer> localStack = new Stack<>();
    /**
     * Set by each back action before reloadData; onSuccess clears it after restoring a popped
     * position, and only when the RecyclerView exists.
     */
    boolean isBackPress = false;

    static {
        LogUtil.addLogKey(TAG, true);
    }

    /**
     * Loads a new fade animation on each call, so every sidebar change gets its own animation
     * instance.
     */
    private AlphaAnimation alphaHideAnim() {
        return (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    private AlphaAnimation alphaShowAnim() {
        return (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.fade_in);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read only here, so a sort change made while this activity is open does not affect the
        // sidebar until initData runs again.
        sortCode = SortSettings.getFolderSort(FiiOApplication.getAppContext());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_tabfileitem_browser_layout;
    }

    @Override
    public TabFileItemBrowserAdapter createAdapter() {
        // mOnScrollListener is a field initializer, so it already exists when the adapter is
        // created and the listener is added here.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        return new TabFileItemBrowserAdapter(this, new ArrayList<>(), R.layout.local_tab_item, mRecyclerView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ibt_back = findViewById(R.id.ibt_back);
        ibt_finish = findViewById(R.id.ibt_finish);
        tv_tittle = findViewById(R.id.tv_tittle);
        tv_hide = findViewById(R.id.tv_hide);
        az_sidebar = findViewById(R.id.az_sidebar);
        // The sidebar receives the activity's handler and the indicator TextView. It starts GONE
        // and becomes visible only through showOrHideSideBar.
        az_sidebar.setmHandler(mHandler);
        az_sidebar.setVisibility(View.GONE);
        btn_m3u_add = findViewById(R.id.btn_m3u_add);
        az_sidebar.setmAzSidebarListener(this);
        tv_fiio_tab_sidebar_indicator = findViewById(R.id.tv_fiio_tab_sidebar_indicator);
        az_sidebar.setmDialogTv(tv_fiio_tab_sidebar_indicator);
        btn_return.setImageResource(R.drawable.btn_bottomedit_hide);
        // Starts in hide mode, the same state UpdateHideModeRunnable sets for visible = true;
        // onActionReturn unboxes this tag into the page type.
        btn_return.setTag(TabFileBrowserModel.TYPE_PRIMARY);
        tv_hide.setText(getString(R.string.hide));
        ibt_back.setOnClickListener(mOnClickListener);
        ibt_finish.setOnClickListener(mOnClickListener);
        btn_m3u_add.setOnClickListener(m3uBtnOnClickListener);
    }

    @Override
    public void showToast() {
        ToastHelper.getInstance().showToast(R.string.folder_empty);
    }

    @Override
    protected void updatePlayPause(int flag) {
        super.updatePlayPause(flag);
        if (tv_tittle == null) return;
        // The title is selected only for flag 0; any other flag deselects it.
        if (flag == 0) {
            tv_tittle.setSelected(true);
        } else {
            tv_tittle.setSelected(false);
        }
    }

    @Override
    protected TabFileBrowserPresenter createPresenter() {
        return new TabFileBrowserPresenter();
    }

    @Override
    protected boolean isAppToolbarLayoutExpand() {
        return false;
    }

    @Override
    public boolean isNeedLoadBlur() {
        return true;
    }

    /**
     * The empty body replaces the base blur loading with nothing, even though isNeedLoadBlur
     * returns true.
     */
    @Override
    protected void loadBlur() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only this message is consumed (true); everything else returns false so it can be handled
        // elsewhere.
        switch (msg.what) {
            // sent by the scroll listener once scrolling has stopped
            case 2097153:
                if (az_sidebar != null)
                    showOrHideSideBar(false);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackFinish() {
        TabFileItemBrowserActivity.this.finish();
        // Enter animation 0 with push_bottom_out as exit; the transition is set right after finish
        // so it applies to this close.
        TabFileItemBrowserActivity.this.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * In multi-select show mode, the first back press only leaves that mode and reloads with flags
     * cleared through loadWithFlag(false). Otherwise it marks a back reload so onSuccess restores
     * the saved scroll position.
     */
    @Override
    protected void onIBTBack() {
        try {
            checkAdapter();
            if (mAdapter.isShowType()) {
                changeShowModel(false);
                mAdapter.setShowType(false);
                if (mPresenter != null) {
                    mPresenter.loadWithFlag(false, mHandler);
                }
            } else {
                if (checkPresenter()) {
                    isBackPress = true;
                    mPresenter.reloadData(mHandler);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and never reaches super, so it never closes the activity
        // directly. Unlike onIBTBack, it does not leave multi-select mode first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                checkAdapter();
                if (checkPresenter()) {
                    isBackPress = true;
                    mPresenter.reloadData(mHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Handles the add-m3u dialog buttons registered in createAddM3uDialog. Confirm passes the
        // current title text (the path from onPathChange) to openPath; closing after a result is
        // left to ShowAddM3uMsgRunnable.
        switch (v.getId()) {
            case R.id.btn_cancel:
                closeAddM3uDialog();
                break;
            case R.id.btn_confirm:
                try {
                    mPresenter.openPath(tv_tittle.getText().toString(), mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onQuickSearch(int index) {
        // An index at or beyond the item count is ignored; with 20 items, index 20 does nothing
        // and index 5 puts item 5 at the top.
        if (mRecyclerView != null && mAdapter != null && index < mAdapter.getItemCount()) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
        }
    }

    @Override
    public void onPathChange(String title) {
        tv_tittle.setText(title);
    }

    @Override
    public void onPlay(List<TabFileItem> tabFileItems, int position) {
        try {
            checkMediaManager();
            // Playback is posted, and autoGoToPlayMain runs right after posting, possibly before
            // the runnable has run. closeLoading runs even if an exception was printed.
            runOnUiThread(new TabFileItemPlayRunnable(this, tabFileItems, position));
            autoGoToPlayMain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeLoading();
    }

    @Override
    public void onDeleteSuccess() {
        // Posted so that checkList clearing and the adapter refresh happen on the UI thread
        // whichever thread reports success.
        runOnUiThread(new DeleteSuccessRunnable(this));
    }

    @Override
    public void onActionReturn() {
        if (checkPresenter())
            try {
                // The tag is TYPE_PRIMARY or TYPE_SECONDARY, set in initViews or
                // UpdateHideModeRunnable, so the page loaded follows the current hide/cancel mode.
                mPresenter.loadPage(mHandler, (int) btn_return.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onActionMove(String changeTitle) {
        // Move and down both pass the new title to changePath; up, below, does nothing.
        if (checkPresenter())
            try {
                mPresenter.changePath(changeTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onActionDown(String changeTitle) {
        if (checkPresenter())
            try {
                mPresenter.changePath(changeTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onActionUp(String changeTitle) {
    }

    /**
     * A BLinker request forces the sidebar GONE whatever isShow is, and the sort-mode rule then
     * forces isShow false.
     */
    protected void showOrHideSideBar(boolean isShow) {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            az_sidebar.setVisibility(View.GONE);
            return;
        }
        // the sidebar is only offered for sort mode 7
        if (sortCode != 7) {
            isShow = false;
        }
        // The XOR is true only when the current visibility differs from the request. For example,
        // a visible sidebar with isShow true gives true ^ true = false, so no animation is
        // restarted.
        if ((az_sidebar.getVisibility() == View.VISIBLE) ^ isShow) {
            az_sidebar.setAnimation(isShow ? alphaShowAnim() : alphaHideAnim());
            az_sidebar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private CommonDialog m3uCommonDialog;
    View.OnClickListener m3uBtnOnClickListener = new M3uAddClickListener(this);


    /**
     * The dialog is built once, with both buttons sent to this activity's onClick, and reused; the
     * title text is set again on every show.
     */
    final void createAddM3uDialog() {
        if (m3uCommonDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_default_layout);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_cancel, this);
            builder.setOnClickListener(R.id.btn_confirm, this);
            builder.setGravity(Gravity.CENTER);
            m3uCommonDialog = builder.create();
        }
        TextView tv_title_dialog = m3uCommonDialog.findView(R.id.tv_title);
        tv_title_dialog.setText(getString(R.string.want_input_m3u_to_list));
        m3uCommonDialog.show();
    }

    /**
     * Dismisses and cancels but keeps the instance, so the next createAddM3uDialog reuses it.
     */
    final void closeAddM3uDialog() {
        if (m3uCommonDialog != null) {
            m3uCommonDialog.dismiss();
            m3uCommonDialog.cancel();
        }
    }

    protected RecyclerView.OnScrollListener mOnScrollListener = new SideBarScrollListener(this);

    @Override
    public void onDeleteFileSuccess(List<TabFileItem> checkList) {
        try {
            checkMediaManager();
            // Lets the media player manager react to the deleted folders after the files are gone.
            mediaPlayerManager.afterDeleteFolders(checkList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAddM3uMsg(String mgs) {
        // Posted because the toast and dialog close must run on the UI thread.
        runOnUiThread(new ShowAddM3uMsgRunnable(this, mgs));
    }

    @Override
    public void showMultiHideBtn(boolean isShow) {
        // isShow true gives hide mode (m3u button gone) and false gives cancel mode (m3u button
        // shown).
        runOnUiThread(new UpdateHideModeRunnable(this, isShow));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views and the stack are dropped after the base teardown.
        ibt_back = null;
        ibt_finish = null;
        tv_tittle = null;
        tv_hide = null;
        localStack = null;
    }

    /**
     * After the base class takes the list, a back reload with a stored position scrolls there; for
     * example, a stack of [3, 17] pops 17. Any other load scrolls to the top when the list is
     * non-empty. If the stack is empty, isBackPress stays set.
     */
    @Override
    public void onSuccess(List<TabFileItem> list) {
        super.onSuccess(list);
        if (!localStack.empty() && isBackPress) {
            int i = localStack.pop();
            if (mRecyclerView != null) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                isBackPress = false;
            }
        } else {
            if (mRecyclerView != null && list != null && !list.isEmpty()) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        }
    }

    @Override
    protected void loadCover(boolean isPre) {
        // The loader is set up on every call, but a cover is loaded into riv only when isPre is
        // false.
        initGlideLoader();
        if (!isPre)
            mRequestBuilder.load(playingSong).into(riv);
    }

    @Override
    public boolean isNotSupport() {
        return false;
    }

    @Override
    protected void createDeleteDialog() {
        // Built once with the base mOnClickListener and onCancelListener. delete() dismisses it
        // and sets it to null, so the next call builds a fresh one.
        if (mDeleteDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.delete_file_layout);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
            builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
            builder.setOnCancelListener(onCancelListener);
            builder.setGravity(Gravity.CENTER);
            mDeleteDialog = builder.create();
        }
        mDeleteDialog.show();
    }

    @Override
    public void doDeleteItem(TabFileItem tabFileItem) {
        // Each call sets the selected index and adds one item to DeleteHelper.
        DeleteHelper.getInstance().setSelectedIndex(4);
        DeleteHelper.getInstance().addItem(tabFileItem);
    }

    @Override
    public void registerCenterHandler() {
        // Registered under TAG, the same key unRegisterCenterHandler removes.
        MessageController.getInstance().registerHandler(TAG, mHandler);
    }

    @Override
    public void unRegisterCenterHandler() {
        MessageController.getInstance().unregisterHandler(TAG);
    }

    @Override
    public void onPlay(Long[] ids, Long playId, int playPositon) {

    }

    @Override
    public void onLoadKey(String titleKey) {

    }

    @Override
    public String getKey() {
        // The key comes straight from the intent extra, so it is null when the extra is absent.
        return getIntent().getStringExtra("com.telrizo.sdpath");
    }

    @Override
    public TabFileItem getItemByPopDialog(CommonDialog dialog) {
        Object data = dialog.getData();
        // Cue and SACD entries give null here, while getSongByPopDialog still converts them.
        if (data instanceof TabFileItem) {
            TabFileItem tabFileItem = (TabFileItem) data;
            if (!tabFileItem.isCue() && !tabFileItem.isSacd())
                return tabFileItem;
        }
        return null;
    }

    @Override
    public String getPopSongNameByV(TabFileItem v) {
        return v.getFileName();
    }

    @Override
    public String getKeyName(String key) {
        return key;
    }

    @Override
    public Song getSongByPopDialog(CommonDialog dialog) {
        Object data = dialog.getData();
        if (data instanceof TabFileItem) {
            TabFileItem tabFileItem = (TabFileItem) data;
            // OpenerFactory builds the Song from the folder entry with this activity as context.
            Song s = OpenerFactory.loadSong(tabFileItem, this);
            return s;
        }
        return null;
    }

    /**
     * Dismisses and drops the delete dialog, then keeps only non-cue, non-SACD entries as
     * checkList. For example, three items with one cue leave two. The presenter's loadList runs
     * only for a non-empty input and a ready presenter.
     */
    @Override
    public void delete(List<TabFileItem> vList, boolean removeImmediately) {
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }

        List<TabFileItem> tempList = new ArrayList<>();
        for (TabFileItem k : vList) {
            if (k.isCue() || k.isSacd()) continue;
            tempList.add(k);
        }
        checkList = tempList;
        if (vList == null || vList.isEmpty() || !checkPresenter()) return;
        try {
            mPresenter.loadList(checkList, this, mHandler, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchMsgItemDelete() {
        try {
            checkAdapter();
            // A full data-set refresh, since the removed rows are not tracked by position.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ItemCallback<TabFileItem> createVListItemViewClickListener() {
        return new TabFileItemListener(this);
    }

    @Override
    public MultiItemTypeAdapter.OnItemActionListener createOnItemClickListener() {
        return new TabFileItemClickListener(this);
    }

    @Override
    public String getPopArtistNameByV(TabFileItem v) {
        // Folder entries carry no artist, so the pop dialog always gets an empty name.
        return "";
    }

}
