/*
 * Runs the Q5s controller screen: a toolbar, a bottom tab bar and a frame that shows one of four
 * fragments at a time (state, EQ, audio, about). onCreate builds the toolbar, binds the tab views
 * and then creates the fragments, showing the state fragment first. showFragment swaps fragments
 * with hide/show and restyles every tab against currentFragment. Service messages are routed to
 * whichever of the first three fragments is visible. The state fragment reports the firmware
 * version through VersionCallback into versionString, which the bottom control dialog reads each
 * time it opens, and one onClick handles clicks from the tabs and all three dialogs.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.eq.ui.EQFm;
import com.telrizo.controlmoduel.model.q5sController.fragment.Q5sAboutFragment;
import com.telrizo.controlmoduel.model.q5sController.fragment.Q5sAudioFragment;
import com.telrizo.controlmoduel.model.q5sController.fragment.Q5sBaseFragment;
import com.telrizo.controlmoduel.model.q5sController.fragment.Q5sStateFragment;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class Q5sControllerActivity extends ServiceActivity implements View.OnClickListener {
    private static final String TAG = "Q5sControllerActivity";
    /**
     * Order is fixed: index 0 state, 1 EQ, 2 audio, 3 about. onClick, handleMessageFromService and
     * showFragment cast entries by these positions, so reordering the adds in initFragments breaks
     * those casts.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private boolean isHidden;//是否全屏

    private ImageButton ib_about, ib_eq, ib_state, ib_audio;
    private TextView tv_toolbar, tv_about, tv_eq, tv_state, tv_audio;

    /**
     * The fragment shown in R.id.frame_fragment. It is null until the first showFragment call, and
     * it decides between adding a fragment and hiding/showing one, and which tab is highlighted.
     */
    private Fragment currentFragment;

    /**
     * Built lazily on the first showControlDialog call and reused after that, like the other two
     * dialogs.
     */
    CommonDialog controlDialog;
    private CommonDialog disconnectDialog, notificationDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        setContentView(R.layout.activity_new_btr3);
        // Registered here and removed in onDestroy, so the stack holds this activity only while it
        // is alive.
        ActivityStack.getInstance().addActivity(this);
        initToolbar();
        // initView must run before initFragments, because showFragment writes into ib_state,
        // tv_state and the other tab views it binds.
        initView();
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initFragments() {
        removeRestoredFragments();
        // Clearing first ensures the list holds exactly the four fragments added below, even if
        // this method runs again.
        if (!fragmentList.isEmpty()) fragmentList.clear();
        Q5sStateFragment q5sStateFragment = new Q5sStateFragment();
        // Gives the state fragment the callback that stores the firmware version in versionString.
        q5sStateFragment.setVersionInterface(versionInterface);
        EQFm eqFm = new EQFm();
        Q5sAudioFragment q5sAudioFragment = new Q5sAudioFragment();
        Q5sAboutFragment q5sAboutFragment = new Q5sAboutFragment();
        fragmentList.add(q5sStateFragment);
        fragmentList.add(eqFm);
        fragmentList.add(q5sAudioFragment);
        fragmentList.add(q5sAboutFragment);
        // currentFragment is still null here, so showFragment takes its plain add branch.
        showFragment(q5sStateFragment);
    }

    private void initView() {
        LinearLayout ll_state_layout = findViewById(R.id.ll_state);
        ib_state = findViewById(R.id.ib_state);
        tv_state = findViewById(R.id.tv_bottom_state);
        ll_state_layout.setOnClickListener(this);

        LinearLayout ll_eq_layout = findViewById(R.id.ll_eq);
        ib_eq = findViewById(R.id.ib_eq);
        tv_eq = findViewById(R.id.tv_bottom_eq);
        ll_eq_layout.setOnClickListener(this);

        LinearLayout ll_audio_layout = findViewById(R.id.ll_filter);
        ib_audio = findViewById(R.id.ib_filter);
        tv_audio = findViewById(R.id.tv_bottom_filter);
        ll_audio_layout.setOnClickListener(this);

        LinearLayout ll_about_layout = findViewById(R.id.ll_explain);
        ib_about = findViewById(R.id.ib_explain);
        tv_about = findViewById(R.id.tv_bottom_explain);
        ll_about_layout.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ControllerCloseListener(this));
        // The control button is handled in onClick, which opens the bottom control dialog.
        findViewById(R.id.ib_control).setOnClickListener(this);
    }

    /**
     * Passed to the control dialog builder in showControlDialog as its cancel listener.
     */
    private DialogInterface.OnCancelListener onCancelListener = new ControlDialogCancelListener(this);

    @Override
    protected int getDeviceType() {
        // The decode and filter activities return the same value.
        return 2;
    }

    @Override
    protected void handleMessageFromService(Message msg) {
        // Code 1 closes the screen, code 262144 carries a String payload in obj, and code 262146
        // shows the disconnect toast.
        switch (msg.what) {
            case 1:
                finish();
                break;
            case 262144:
                String content = (String) msg.obj;
                // Null or empty payloads are dropped before any fragment sees them.
                if (content != null && !content.isEmpty()) {
                    // Only the first visible fragment is tried, in the order state, EQ, audio; the
                    // about fragment at index 3 never receives payloads.
                    if (fragmentList.get(0) != null && fragmentList.get(0).isVisible()) {
                        ((Q5sStateFragment) fragmentList.get(0)).handlerMessageFromService(content);
                    } else if (fragmentList.get(1) != null && fragmentList.get(1).isVisible()) {
                        ((EQFm) fragmentList.get(1)).handlerMsgFromServer(content);
                    } else if (fragmentList.get(2) != null && fragmentList.get(2).isVisible()) {
                        ((Q5sAudioFragment) fragmentList.get(2)).handlerMessageFromService(content);
                    }
                }
                break;
            case 262146:
                ToastHelper.getInstance().showToast(getString(com.telrizo.controlmoduel.R.string.fiio_q5_disconnect));
                // Queues what=1 on mHandler 2000 ms later, then finishes right away without
                // waiting for it.
                mHandler.sendEmptyMessageDelayed(1, 2000);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A single dispatch for the four tabs, the control dialog rows, the disconnect dialog
        // buttons and the notification button; the dialog builders register this activity as their
        // click listener.
        if (id == R.id.ib_control) {//耳机控制
            showControlDialog();
        } else if (id == R.id.ll_state) {//设备状态
            showFragment(fragmentList.get(0));
        } else if (id == R.id.ll_eq) {//EQ
            // The notice appears only on the first EQ tap. The flag is stored as false
            // immediately, so later taps skip it even if the dialog was dismissed without
            // confirming.
            if (PreferenceStore.getInstance("setting").getBoolean("q5s_eq_first_time", true)) {
                showNotificationDialog(getString(R.string.q5s_eq_notify));
                PreferenceStore.getInstance("setting").putBoolean("q5s_eq_first_time", false);
            }
            showFragment(fragmentList.get(1));
        } else if (id == R.id.ll_filter) {//音频格式
            showFragment(fragmentList.get(2));
        } else if (id == R.id.ll_explain) {//说明书
            showFragment(fragmentList.get(3));
        } else if (id == R.id.tv_pop_cancel) {//取消控制弹窗
            if (null != controlDialog) controlDialog.cancel();
        } else if (id == R.id.rl_disconnect) {//弹出断开连接框
            showDisconnectDialog();
        } else if (id == R.id.btn_confirm) {
            // The disconnect dialog's confirm button asks the state fragment to shut the device
            // down, then closes the dialog.
            Q5sStateFragment q5sStateFragment = (Q5sStateFragment) fragmentList.get(0);
            if (q5sStateFragment != null) q5sStateFragment.shutDownDevice();
            if (null != disconnectDialog) disconnectDialog.cancel();
        } else if (id == R.id.btn_cancel) {
            if (null != disconnectDialog) disconnectDialog.cancel();
        } else if (id == R.id.btn_notification_confirm) {
            if (null != notificationDialog) notificationDialog.cancel();
        }
    }

    //显示控制对话框
    private void showControlDialog() {
        // The builder runs only once; later calls reuse the dialog but still refresh the version
        // label below.
        if (null == controlDialog) {//初始化
            CommonDialog.CommonDialogBuilder<CommonDialog> dialogBuilder = new CommonDialog.CommonDialogBuilder<>(this);
            dialogBuilder.setTheme(R.style.default_dialog_theme);
            dialogBuilder.inflateContent(R.layout.common_q5s_layout);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setGravity(Gravity.BOTTOM);
            dialogBuilder.setFullWidth(true);
            dialogBuilder.setOnClickListener(R.id.rl_disconnect, this);
            dialogBuilder.setOnClickListener(R.id.tv_pop_cancel, this);
            dialogBuilder.setOnCancelListener(onCancelListener);
            controlDialog = dialogBuilder.create();
        }
        //显示固件版本
        TextView tv_version = controlDialog.findView(R.id.tv_version);
        // If no version has arrived yet, the label shows only the prefix string.
        tv_version.setText(getString(R.string.q5s_version) + (null == versionString ? "" : versionString));
        controlDialog.show();
    }

    //显示断开连接二次确认对话框
    private void showDisconnectDialog() {
        if (null == disconnectDialog) {
            CommonDialog.CommonDialogBuilder<CommonDialog> dialogBuilder = new CommonDialog.CommonDialogBuilder<>(this);
            dialogBuilder.setTheme(R.style.default_dialog_theme);
            dialogBuilder.inflateContent(R.layout.common_default_layout);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setOnClickListener(R.id.btn_cancel, this);// 添加取消监听
            dialogBuilder.setOnClickListener(R.id.btn_confirm, this);
            dialogBuilder.setGravity(Gravity.CENTER);
            disconnectDialog = dialogBuilder.create();
            // The title is constant, so it is set once at creation.
            TextView tv_title = disconnectDialog.findView(R.id.tv_title);
            tv_title.setText(getString(R.string.q5s_if_disconnect));
        }
        disconnectDialog.show();
    }

    //显示通知对话框
    private void showNotificationDialog(String notificationData) {
        if (null == notificationDialog) {
            CommonDialog.CommonDialogBuilder<CommonDialog> dialogBuilder = new CommonDialog.CommonDialogBuilder<>(this);
            dialogBuilder.setTheme(R.style.default_dialog_theme);
            dialogBuilder.inflateContent(R.layout.common_notification_dialog);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setOnClickListener(R.id.btn_notification_confirm, this);
            dialogBuilder.setGravity(Gravity.CENTER);
            notificationDialog = dialogBuilder.create();
        }
        // The message is set on every call, because one dialog instance is reused for different
        // texts.
        TextView tv_v = notificationDialog.findView(R.id.tv_notification);
        tv_v.setText(notificationData);
        notificationDialog.show();
    }

    //显示片段Fragment
    private void showFragment(Fragment fragment) {
        boolean isFront;
        // Three cases: a different fragment while one is current is swapped in; with nothing
        // current, the fragment is added; passing the same fragment or null runs no transaction,
        // but the tabs are still restyled below.
        if (null != currentFragment && null != fragment && currentFragment != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Each fragment is added on its first visit and only hidden/shown after that, so its
            // view and state survive tab switches.
            if (!fragment.isAdded()) {
                ft.hide(currentFragment).add(R.id.frame_fragment, fragment).commit();
            } else {
                ft.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        } else if (null != fragment && null == currentFragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frame_fragment, fragment).commit();
            currentFragment = fragment;
        }
        // Here isFront is true when a tab is NOT the current one, which gives the normal look, and
        // false for the selected tab. For example, switching to audio makes isFront false for
        // audio and true for state and about.
        if (null != currentFragment) {
            Q5sStateFragment q5sStateFragment = (Q5sStateFragment) fragmentList.get(0);
            isFront = q5sStateFragment != currentFragment;
            ib_state.setImageResource(q5sStateFragment.getResourceId(isFront));
            tv_state.setText(q5sStateFragment.getTitle(getApplicationContext()));
            int titleColor = ContextCompat.getColor(getApplicationContext(), q5sStateFragment.getTitleColor(isFront));
            tv_state.setTextColor(titleColor);

            Q5sAudioFragment q5sAudioFragment = (Q5sAudioFragment) fragmentList.get(2);
            isFront = q5sAudioFragment != currentFragment;
            ib_audio.setImageResource(q5sAudioFragment.getResourceId(isFront));
            tv_audio.setText(q5sAudioFragment.getTitle(getApplicationContext()));
            titleColor = ContextCompat.getColor(getApplicationContext(), q5sAudioFragment.getTitleColor(isFront));
            tv_audio.setTextColor(titleColor);

            Q5sAboutFragment q5sAboutFragment = (Q5sAboutFragment) fragmentList.get(3);
            isFront = q5sAboutFragment != currentFragment;
            tv_about.setText(q5sAboutFragment.getTitle(getApplicationContext()));
            ib_about.setImageResource(q5sAboutFragment.getResourceId(isFront));
            titleColor = ContextCompat.getColor(getApplicationContext(), q5sAboutFragment.getTitleColor(isFront));
            tv_about.setTextColor(titleColor);

            // The EQ tab is styled from fixed resources: the _n drawable with white_60 when EQ is
            // not current, and the _p drawable with new_btr3_bottom_text_color when it is.
            isFront = !(currentFragment instanceof EQFm);
            tv_eq.setText(getString(R.string.fiio_eq));
            ib_eq.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), isFront ? R.drawable.btn_q5s_tabbar_eq_n : R.drawable.btn_q5s_tabbar_eq_p));
            titleColor = ContextCompat.getColor(getApplicationContext(), isFront ? R.color.white_60 : R.color.new_btr3_bottom_text_color);
            tv_eq.setTextColor(titleColor);

            // Any Q5sBaseFragment supplies its own toolbar title; EQFm gets the fixed EQ string.
            if (currentFragment instanceof Q5sBaseFragment) {
                Q5sBaseFragment currentF = (Q5sBaseFragment) currentFragment;
                tv_toolbar.setText(currentF.getTitle(getApplicationContext()));
            } else if (currentFragment instanceof EQFm) {//EQFm
                tv_toolbar.setText(getString(R.string.fiio_eq));
            }
        }
    }

    //显示固件版本接口回调
    String versionString;

    public interface VersionCallback {
        void onVersionChanged(String version);
    }

    /**
     * Only stores the value; an open control dialog is not refreshed, and the new version appears
     * the next time the dialog opens.
     */
    private VersionCallback versionInterface = new VersionCallback() {
        @Override
        public void onVersionChanged(String string) {
            versionString = string;
        }
    };
}
