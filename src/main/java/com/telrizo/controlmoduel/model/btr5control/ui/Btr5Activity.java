/*
 * Hosts four tab pages for device type 4. The pages sit in one list, are swapped in frame_fragment
 * by showFragment, and are chosen from the bottom bar through onClick. showFragment both runs the
 * fragment transaction and repaints every tab's icon, label colour and the toolbar title, so it is
 * the one place where the visible page changes. String messages from the service go to whichever
 * of the first three pages is visible. Code 262146 shows a toast and queues what=1 two seconds
 * later, which finishes the activity. The toolbar control button opens Btr5MoreActivity for a
 * result that can also finish this screen.
 */
package com.telrizo.controlmoduel.model.btr5control.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.eq.ui.EQFm;
import com.telrizo.controlmoduel.model.btr3kcontrol.ui.BtrActivityBackListener;
import com.telrizo.controlmoduel.model.btr5control.fragment.Btr5AboutFragment;
import com.telrizo.controlmoduel.model.btr5control.fragment.Btr5AudioFragment;
import com.telrizo.controlmoduel.model.btr5control.fragment.Btr5BaseFragment;
import com.telrizo.controlmoduel.model.btr5control.fragment.Btr5StateFragment;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class Btr5Activity extends ServiceActivity implements View.OnClickListener {

    private final static String TAG = "Btr5Activity";
    /**
     * 本类请求跳转还原界面的请求码
     */
    public static final int BTR5_REQUEST_CODE_RESTORE = 12;
    /**
     * 接收结果码，结束本界面
     */
    public static final int BTR5_RESULT_CODE_RESTORE = 13;

    private LinearLayout state_click, eq_click, filter_click, explain_click;
    private ImageButton ib_state, ib_eq, ib_filter, ib_about;
    private TextView tv_state, tv_eq, tv_bottom_filter, tv_about,tv_toolbar;

    /**
     * The order is fixed by initFragment and relied on by index and by casts elsewhere: 0 is
     * Btr5StateFragment, 1 is EQFm, 2 is Btr5AudioFragment and 3 is Btr5AboutFragment. Reordering
     * the list breaks the casts in showFragment and the message routing.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The page currently shown. It is null only until the first showFragment call, and that null
     * is what selects the add-only branch.
     */
    private Fragment currentFragment;
    private boolean isHidden;
    /**
     * Built on the first showNotificationDialog call and reused afterwards.
     */
    private CommonDialog notificationDialog;

    /**
     * Returns 4 as this override's device type for ServiceActivity.
     */
    @Override
    protected int getDeviceType() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because Android throws when a window
        // feature is requested after content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Reads hideNavigation from the "setting" store and falls back to true when the key is
        // absent.
        isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        setContentView(R.layout.activity_new_btr3);
        ActivityStack.getInstance().addActivity(this);
        initToolbar();
        // initView must run before initFragment, because initFragment calls showFragment, which
        // writes to the tab views found there.
        initView();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Clicks on the navigation icon are handled by BtrActivityBackListener, which is given
        // this activity.
        toolbar.setNavigationOnClickListener(new BtrActivityBackListener(this));
        ImageView ib_control = findViewById(R.id.ib_control);
        ib_control.setOnClickListener(this);
    }

    private void initView() {
        state_click = findViewById(R.id.ll_state);
        ib_state = findViewById(R.id.ib_state);
        tv_state = findViewById(R.id.tv_bottom_state);
        state_click.setOnClickListener(this);

        eq_click = findViewById(R.id.ll_eq);
        ib_eq = findViewById(R.id.ib_eq);
        tv_eq = findViewById(R.id.tv_bottom_eq);
        eq_click.setOnClickListener(this);

        filter_click = findViewById(R.id.ll_filter);
        ib_filter = findViewById(R.id.ib_filter);
        tv_bottom_filter = findViewById(R.id.tv_bottom_filter);
        filter_click.setOnClickListener(this);

        explain_click = findViewById(R.id.ll_explain);
        ib_about = findViewById(R.id.ib_explain);
        tv_about = findViewById(R.id.tv_bottom_explain);
        explain_click.setOnClickListener(this);
    }

    private void initFragment() {
        // Clearing first keeps indices 0 to 3 pointing at the four new instances added below.
        if (!fragmentList.isEmpty()) {
            fragmentList.clear();
        }
        removeRestoredFragments();
        Btr5StateFragment btr5StateFragment = new Btr5StateFragment();
        EQFm eqFm = new EQFm();
        Btr5AudioFragment btr5AudioFragment = new Btr5AudioFragment();
        Btr5AboutFragment btr5AboutFragment = new Btr5AboutFragment();
        fragmentList.add(btr5StateFragment);
        fragmentList.add(eqFm);
        fragmentList.add(btr5AudioFragment);
        fragmentList.add(btr5AboutFragment);

        // On this first call currentFragment is null, so showFragment takes the add-only branch
        // and makes the state page current.
        showFragment(btr5StateFragment);

    }

    /**
     * 展示Fragment
     * @param fragment 需要展示的Fragment
     */
    private void showFragment(Fragment fragment){
        // There are three cases. Switching to a different page hides the current one, then adds
        // the target if it was never added or shows it otherwise. The first page is added without
        // hiding anything. A null target or the page already shown makes no transaction, but the
        // tab bar below is still repainted.
        if(currentFragment != null && fragment != null && currentFragment != fragment){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(!fragment.isAdded()){
                transaction.hide(currentFragment).add(R.id.frame_fragment,fragment).commit();
            }else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }else if(fragment != null && currentFragment == null){
            getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment,fragment).commit();
            currentFragment = fragment;
        }
        if(currentFragment != null){
            // Each select flag is true when that tab is NOT the current page and is passed
            // straight into getResourceId and getTitleColor. For EQ, true picks the _n drawable
            // with white_60 text, and false picks _p with new_btr3_bottom_text_color.
            boolean stateSelect = !(fragmentList.get(0) == currentFragment);
            Btr5StateFragment stateFragment = (Btr5StateFragment) fragmentList.get(0);
            ib_state.setImageResource(stateFragment.getResourceId(stateSelect));
            tv_state.setText(stateFragment.getTitle(getApplicationContext()));
            tv_state.setTextColor(ContextCompat.getColor(getApplicationContext(),stateFragment.getTitleColor(stateSelect)));
            boolean eqSelect = !(currentFragment instanceof EQFm);
            tv_eq.setText(getString(R.string.fiio_eq));
            ib_eq.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), eqSelect ? R.drawable.btn_q5s_tabbar_eq_n : R.drawable.btn_q5s_tabbar_eq_p));
            tv_eq.setTextColor(ContextCompat.getColor(getApplicationContext(), eqSelect ?  R.color.white_60 : R.color.new_btr3_bottom_text_color));
            boolean audioSelect = !(fragmentList.get(2) == currentFragment);
            Btr5AudioFragment audioFragment = (Btr5AudioFragment) fragmentList.get(2);
            ib_filter.setImageResource(audioFragment.getResourceId(audioSelect));
            tv_bottom_filter.setText(audioFragment.getTitle(getApplicationContext()));
            tv_bottom_filter.setTextColor(ContextCompat.getColor(getApplicationContext(),audioFragment.getTitleColor(audioSelect)));
            boolean aboutSelect = !(fragmentList.get(3) == currentFragment);
            Btr5AboutFragment aboutFragment = (Btr5AboutFragment) fragmentList.get(3);
            ib_about.setImageResource(aboutFragment.getResourceId(aboutSelect));
            tv_about.setText(aboutFragment.getTitle(getApplicationContext()));
            tv_about.setTextColor(ContextCompat.getColor(getApplicationContext(),aboutFragment.getTitleColor(aboutSelect)));
            // The toolbar title comes from getTitle when the page is a Btr5BaseFragment and from
            // the EQ string resource for EQFm; any other page leaves the title as it was.
            if(currentFragment instanceof  Btr5BaseFragment)
            tv_toolbar.setText(((Btr5BaseFragment)currentFragment).getTitle(getApplicationContext()));
            else  if(currentFragment instanceof  EQFm)
            tv_toolbar.setText(getString(R.string.fiio_eq));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the restore request code paired with the restore result code finishes the activity;
        // super runs in every case.
        if (requestCode == BTR5_REQUEST_CODE_RESTORE && resultCode == BTR5_RESULT_CODE_RESTORE) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void handleMessageFromService(Message msg) {
        switch (msg.what) {
            case 1:
                this.finish();
                break;
            // Shows the disconnect toast, then queues what=1 on mHandler 2000 ms later; what=1 is
            // the case above that finishes the activity.
            case 262146:
                ToastHelper.getInstance().showToast(getString(R.string.fiio_q5_disconnect));
                mHandler.sendEmptyMessageDelayed(1, 2000);
                break;
            case 262144:
                // The payload is cast to String; a null or empty payload is ignored.
                final String msgStr = (String) msg.obj;
                if (null == msgStr || msgStr.isEmpty()) {
                    break;
                }
                // forward the message to the visible page
                Fragment fragmentState = fragmentList.get(0);
                // Only the first visible page among state, EQ and audio, checked in that order,
                // receives the message. The about page never does, and the message is dropped when
                // none of the three is visible.
                if(fragmentState != null && fragmentState.isVisible()){
                    ((Btr5StateFragment) fragmentState).handlerMessageFromService(msgStr);
                }else {
                    Fragment fragmentEQ = fragmentList.get(1);
                    if(fragmentEQ != null && fragmentEQ.isVisible()){
                        ((EQFm)fragmentEQ).handlerMsgFromServer(msgStr);
                    }
                    else {
                        Fragment fragmentAudio = fragmentList.get(2);
                        if(fragmentAudio != null && fragmentAudio.isVisible()){
                            ((Btr5AudioFragment)fragmentAudio).handlerMessageFromService(msgStr);
                        }
                    }
                }
                break;
        }
    }

    private void showNotificationDialog(String message) {
        // The dialog is built once; later calls only replace the message text before showing it
        // again. Its confirm button sends clicks to this activity's onClick.
        if (null == notificationDialog) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.common_notification_dialog);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_notification_confirm, this);
            builder.setGravity(Gravity.CENTER);
            notificationDialog = builder.create();
        }
        TextView tvNotification = (TextView) notificationDialog.findView(R.id.tv_notification);
        tvNotification.setText(message);
        notificationDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Bottom-bar ids map to list indices 0 to 3. ib_control starts Btr5MoreActivity with
        // BTR5_REQUEST_CODE_RESTORE, so onActivityResult can finish this screen when it gets
        // BTR5_RESULT_CODE_RESTORE back.
        if (id == R.id.ll_state) {
            showFragment(fragmentList.get(0));
        } else if(id == R.id.ll_eq){
            showFragment(fragmentList.get(1));
        }else if(id == R.id.ll_filter){
            showFragment(fragmentList.get(2));
        }else if(id == R.id.ll_explain){
            showFragment(fragmentList.get(3));
        }else if(id == R.id.ib_control){
            Intent intent = new Intent(Btr5Activity.this, Btr5MoreActivity.class);
            startActivityForResult(intent, Btr5Activity.BTR5_REQUEST_CODE_RESTORE);
        }
    }
}
