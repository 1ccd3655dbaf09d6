/*
 * Tabbed host for the EH3 control pages. onCreate builds the toolbar, binds the three bottom tabs
 * and creates the pages. Every tab click then goes through showFragment, which swaps the visible
 * page and repaints each tab's icon, label colour and the toolbar title. fragmentList, in the
 * fixed order set by initFragment, and currentFragment are the state shared by showFragment,
 * onClick and handleMessageFromService. A disconnect message shows a toast and schedules finish
 * two seconds later. Device data reaches a page only while that page is visible.
 */
package com.telrizo.controlmoduel.model.eh3control.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.eq.ui.EQFm;
import com.telrizo.controlmoduel.model.btr3kcontrol.ui.BtrActivityBackListener;
import com.telrizo.controlmoduel.model.eh3control.fragment.Eh3AboutFragment;
import com.telrizo.controlmoduel.model.eh3control.fragment.Eh3BaseFragment;
import com.telrizo.controlmoduel.model.eh3control.fragment.Eh3StateFragment;
import com.telrizo.controlmoduel.storage.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the EH3 screens as three tab fragments (state, EQ, about) and forwards service messages to
 * whichever page is visible. The EH3 has no audio tab and no settings screen.
 */
public class Eh3Activity extends ServiceActivity implements View.OnClickListener {

    private LinearLayout state_click, eq_click, explain_click;
    private ImageButton ib_state, ib_eq, ib_about;
    private TextView tv_state, tv_eq, tv_about, tv_toolbar;

    private List<Fragment> fragmentList = new ArrayList<>();
    private Fragment currentFragment;

    @Override
    protected int getDeviceType() {
        // This screen's fixed device code; the BTR5 screens in this code return 4.
        return 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, otherwise the framework throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before the findViewById calls in initToolbar and initView, which
        // would return null without it.
        setContentView(R.layout.activity_new_btr3);
        // Registered here and removed in onDestroy, so the stack holds this activity only while it
        // lives.
        ActivityStack.getInstance().addActivity(this);
        initToolbar();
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
        toolbar.setNavigationOnClickListener(new BtrActivityBackListener(this));
        // The control button of this layout is hidden and gets no click handler in this class.
        findViewById(R.id.ib_control).setVisibility(View.GONE);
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

        // The filter tab is hidden and never gets a click listener, so onClick only ever sees the
        // three remaining tabs.
        findViewById(R.id.ll_filter).setVisibility(View.GONE);

        explain_click = findViewById(R.id.ll_explain);
        ib_about = findViewById(R.id.ib_explain);
        tv_about = findViewById(R.id.tv_bottom_explain);
        explain_click.setOnClickListener(this);
    }

    /**
     * The list order is fixed: 0 state, 1 EQ, 2 about.
     */
    private void initFragment() {
        removeRestoredFragments();
        fragmentList.clear();
        Eh3StateFragment eh3StateFragment = new Eh3StateFragment();
        fragmentList.add(eh3StateFragment);
        fragmentList.add(new EQFm());
        fragmentList.add(new Eh3AboutFragment());
        // currentFragment is still null at this point, so showFragment takes its add-only branch
        // for the state page.
        showFragment(eh3StateFragment);
    }

    /**
     * Pages are hidden and shown rather than replaced, so each keeps its state across tab
     * switches. A page is added the first time it is shown.
     */
    private void showFragment(Fragment fragment) {
        // There are three cases. Switching to another page hides the current one. The first call,
        // with nothing current, only adds. Reselecting the current tab, or passing null, changes
        // no page but still repaints the tabs.
        if (currentFragment != null && fragment != null && currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                // The hide and the add share one transaction, so they are committed together.
                transaction.hide(currentFragment).add(R.id.frame_fragment, fragment).commit();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            // commit is asynchronous, so isAdded and isVisible may report the old pages until the
            // transaction runs, even though currentFragment is already updated.
            currentFragment = fragment;
        } else if (fragment != null && currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment, fragment).commit();
            currentFragment = fragment;
        }
        // This relies on initFragment's order: index 0 must be an Eh3StateFragment and index 2 an
        // Eh3AboutFragment, or the casts below throw ClassCastException.
        if (currentFragment != null) {
            // The flag is true for a tab that is not current.
            Eh3StateFragment stateFragment = (Eh3StateFragment) fragmentList.get(0);
            boolean stateSelect = stateFragment != currentFragment;
            ib_state.setImageResource(stateFragment.getResourceId(stateSelect));
            tv_state.setText(stateFragment.getTitle(getApplicationContext()));
            tv_state.setTextColor(ContextCompat.getColor(getApplicationContext(), stateFragment.getTitleColor(stateSelect)));
            // The EQ tab is painted inline. When it is not current it gets btn_q5s_tabbar_eq_n and
            // white_60; when current it gets the _p drawable and new_btr3_bottom_text_color.
            boolean eqSelect = !(currentFragment instanceof EQFm);
            tv_eq.setText(getString(R.string.fiio_eq));
            ib_eq.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), eqSelect ? R.drawable.btn_q5s_tabbar_eq_n : R.drawable.btn_q5s_tabbar_eq_p));
            tv_eq.setTextColor(ContextCompat.getColor(getApplicationContext(), eqSelect ? R.color.white_60 : R.color.new_btr3_bottom_text_color));
            Eh3AboutFragment aboutFragment = (Eh3AboutFragment) fragmentList.get(2);
            boolean aboutSelect = aboutFragment != currentFragment;
            ib_about.setImageResource(aboutFragment.getResourceId(aboutSelect));
            tv_about.setText(aboutFragment.getTitle(getApplicationContext()));
            tv_about.setTextColor(ContextCompat.getColor(getApplicationContext(), aboutFragment.getTitleColor(aboutSelect)));
            // This test comes first, so a page that is an Eh3BaseFragment supplies its own title.
            // Otherwise an EQFm page gets the EQ string, and any other page leaves the toolbar
            // text unchanged.
            if (currentFragment instanceof Eh3BaseFragment) {
                tv_toolbar.setText(((Eh3BaseFragment) currentFragment).getTitle(getApplicationContext()));
            } else if (currentFragment instanceof EQFm) {
                tv_toolbar.setText(getString(R.string.fiio_eq));
            }
        }
    }

    @Override
    protected void handleMessageFromService(Message msg) {
        // Message codes other than these three are ignored.
        switch (msg.what) {
            case 1:
                finish();
                break;
            // device disconnected: toast, then finish 2 s later through case 1
            case 262146:
                ToastHelper.getInstance().showToast(getString(R.string.fiio_q5_disconnect));
                mHandler.sendEmptyMessageDelayed(1, 2000);
                break;
            // data received from the device goes to the visible state or EQ page
            case 262144:
                String message = (String) msg.obj;
                // Null or empty payloads are dropped before any page sees them.
                if (message == null || message.isEmpty()) {
                    break;
                }
                // Hidden pages report isVisible false, so at most one branch matches. While the
                // about page is showing, the message is discarded.
                if (fragmentList.get(0).isVisible()) {
                    ((Eh3StateFragment) fragmentList.get(0)).handlerMessageFromService(message);
                } else if (fragmentList.get(1).isVisible()) {
                    ((EQFm) fragmentList.get(1)).handlerMsgFromServer(message);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab maps to its fixed index in fragmentList. Clicking the tab already shown only
        // repaints the tabs.
        if (id == R.id.ll_state) {
            showFragment(fragmentList.get(0));
        } else if (id == R.id.ll_eq) {
            showFragment(fragmentList.get(1));
        } else if (id == R.id.ll_explain) {
            showFragment(fragmentList.get(2));
        }
    }
}
