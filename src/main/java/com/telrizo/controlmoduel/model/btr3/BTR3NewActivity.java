/*
 * Hosts a four-tab screen (state, EQ, filter, explain) whose pages are fragments in
 * frame_fragment, with a toolbar title and a bottom bar of icon-and-label tabs. onCreate builds
 * the toolbar, then the tab views, then the fragments, and only the state page is added at first.
 * Tab clicks go through switchContent_keep, which hides the current page and shows the target or
 * adds it on first use, and ChangeUIState repaints the bar. Messages from the handler inherited
 * from ServiceActivity reach handleMessageFromService, which passes status text to the visible
 * page or closes the screen on a disconnect. The EQ tab opens only when the stored version is at
 * least 1.2.
 */
package com.telrizo.controlmoduel.model.btr3;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.model.btr3.eq.ui.EQFm;
import com.telrizo.controlmoduel.model.btr3.fragment.ExplainFragment;
import com.telrizo.controlmoduel.model.btr3.fragment.FilterFragment;
import com.telrizo.controlmoduel.model.btr3.fragment.StateFragment;

import java.util.ArrayList;
import java.util.List;

public class BTR3NewActivity extends ServiceActivity implements View.OnClickListener {
    /**
     * Tab indices for ChangeUIState; any value other than the first three selects the explain tab.
     */
    private final int PARAMTER_STATE = 1;
    private final int PARAMTER_EQ = 2;
    private final int PARAMTER_FILTER = 3;
    private final int PARAMTER_EXPLAIN = 4;
    private ImageButton imageButton_state;
    private ImageButton imageButton_eq;
    private ImageButton imageButton_filter;
    private ImageButton imageButton_explain;
    private TextView tv_toolbar;
    private TextView bottomStateText;
    private TextView bottomEQText;
    private TextView bottomFilterText;
    private TextView bottomExplainText;
    /**
     * The page now on screen; switchContent_keep hides it when another tab is chosen, so it must
     * be a fragment already added to frame_fragment.
     */
    private Fragment currentFragment;
    private StateFragment stateFragment;
    private EQFm eqFragment;
    private FilterFragment filterFragment;
    private ExplainFragment explainFragment;
    private boolean isHidden;
    private ProgressBar pb_loading;
    private static final String TAG = "BTR3NewActivity ";
    private LinearLayout state_click;
    private LinearLayout eq_click;
    private LinearLayout filter_click;
    private LinearLayout explain_click;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which Android enforces by
        // throwing, so this call stays ahead of it.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        isHidden = PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        setContentView(R.layout.activity_new_btr3);
        ActivityStack.getInstance().addActivity(this);
        // initToolbar must run before init: init ends in initFragment, whose ChangeUIState writes
        // to tv_toolbar, which would otherwise still be null.
        initToolbar();
        init();
    }

    private void init() {
        state_click = findViewById(R.id.ll_state);
        state_click.setOnClickListener(this);
        eq_click = findViewById(R.id.ll_eq);
        eq_click.setOnClickListener(this);
        filter_click = findViewById(R.id.ll_filter);
        filter_click.setOnClickListener(this);
        explain_click = findViewById(R.id.ll_explain);
        explain_click.setOnClickListener(this);
        imageButton_state = findViewById(R.id.ib_state);
        imageButton_eq = findViewById(R.id.ib_eq);
        imageButton_filter = findViewById(R.id.ib_filter);
        imageButton_explain = findViewById(R.id.ib_explain);
        bottomStateText = findViewById(R.id.tv_bottom_state);
        bottomEQText = findViewById(R.id.tv_bottom_eq);
        bottomFilterText = findViewById(R.id.tv_bottom_filter);
        bottomExplainText = findViewById(R.id.tv_bottom_explain);
        // Called last because ChangeUIState inside it needs every tab icon and label found above.
        initFragment();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        // An empty toolbar title leaves tv_toolbar as the only visible title, which ChangeUIState
        // sets per tab.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(BTR3NewActivity.this));
        findViewById(R.id.ib_control).setVisibility(View.GONE);
    }

    private void initFragment() {
        // Clears pages restored after recreation first, so the four new instances below are not
        // stacked over stale copies in the same container.
        removeRestoredFragments();
        stateFragment = new StateFragment();
        eqFragment = new EQFm();
        filterFragment = new FilterFragment();
        explainFragment = new ExplainFragment();
        // This order fixes the indices onClick uses: 0 state, 1 EQ, 2 filter, 3 explain.
        fragments.add(stateFragment);
        fragments.add(eqFragment);
        fragments.add(filterFragment);
        fragments.add(explainFragment);
        // Only the state page is added now; the others are added on their first switch through
        // switchContent_keep's isAdded check.
        showFragment(stateFragment);
        ChangeUIState(R.string.new_btr3_state, PARAMTER_STATE);
    }

    /**
     * Every tab starts from its _n drawable and white_60 label, then only the chosen one gets its
     * _p drawable and new_btr3_bottom_text_color; e.g. clickIndex 2 highlights EQ and leaves
     * state, filter and explain plain.
     */
    private void ChangeUIState(int stringId, int clickIndex) {
        tv_toolbar.setText(stringId);
        int stateImage = R.drawable.btn_new_btr3_tabbar_state_n;
        int eqImage = R.drawable.btn_new_btr3_tabbar_eq_n;
        int filterImage = R.drawable.btn_new_btr3_tabbar_filter_n;
        int explainImage = R.drawable.btn_new_btr3_tabbar_explain_n;
        int stateText = R.color.white_60;
        int eqText = R.color.white_60;
        int filterText = R.color.white_60;
        int explainText = R.color.white_60;
        if (clickIndex == PARAMTER_STATE) {
            stateImage = R.drawable.btn_new_btr3_tabbar_state_p;
            stateText = R.color.new_btr3_bottom_text_color;
        } else if (clickIndex == PARAMTER_EQ) {
            eqImage = R.drawable.btn_new_btr3_tabbar_eq_p;
            eqText = R.color.new_btr3_bottom_text_color;
        } else if (clickIndex == PARAMTER_FILTER) {
            filterImage = R.drawable.btn_new_btr3_tabbar_filter_p;
            filterText = R.color.new_btr3_bottom_text_color;
        } else {
            explainImage = R.drawable.btn_new_btr3_tabbar_explain_p;
            explainText = R.color.new_btr3_bottom_text_color;
        }
        imageButton_state.setImageResource(stateImage);
        bottomStateText.setTextColor(ContextCompat.getColor(getApplicationContext(),stateText));
        imageButton_eq.setImageResource(eqImage);
        bottomEQText.setTextColor(ContextCompat.getColor(getApplicationContext(),eqText));
        imageButton_filter.setImageResource(filterImage);
        bottomFilterText.setTextColor(ContextCompat.getColor(getApplicationContext(),filterText));
        imageButton_explain.setImageResource(explainImage);
        bottomExplainText.setTextColor(ContextCompat.getColor(getApplicationContext(),explainText));
    }

    private void showFragment(Fragment fragment) {
        // Uses add rather than replace and records the page so later switches can hide it; calling
        // it again while another page is shown would leave both visible.
        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_fragment, fragment).commit();
    }

    /**
     * Initialised at construction, before onCreate, so it is ready when initFragment fills it even
     * though it is declared below the methods.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate; ServiceActivity's onDestroy separately unregisters
        // the message handler.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 从fragment替换为to
     * 根据is否添加过,显示并隐藏相关的fragment
     */
    public void switchContent_keep(Fragment from, Fragment to) {
        // Tapping the tab already shown does nothing. Pages are hidden rather than removed, so
        // each keeps its views and state across switches, and a page is added only the first time
        // it is shown.
        if (from != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.frame_fragment, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    private void showToast() {
        mHandler.sendEmptyMessage(16);
    }

    @Override
    protected int getDeviceType() {
        // ServiceActivity sends this value to the message controller during its own init, which
        // runs inside super.onCreate.
        return 1;
    }

    @Override
    protected void handleMessageFromService(Message msg) {
        switch (msg.what) {
            // Disconnect: shows a toast and queues what 1 two seconds later, which also reaches
            // finish through the case below.
            case 262146:
                ToastHelper.getInstance().showToast(getString(R.string.fiio_q5_disconnect));
                mHandler.sendEmptyMessageDelayed(1, 2000);
                // falls through to finish()
            case 1:
                finish();
                break;
            case 262144:
                // Null or empty text is ignored; otherwise it goes to the first of state, EQ or
                // filter whose isVisible is true, and hidden pages report false, so only the
                // current tab's page gets it. The explain page never receives status text.
                String statusCode = (String) msg.obj;
                Log.i("btr3--", "handleMessageFromService :  statuscode : " + statusCode);
                if (statusCode != null && !statusCode.isEmpty()) {
                    if (stateFragment != null && stateFragment.isVisible()) {
                        stateFragment.handlerMessageFromService(statusCode);
                    } else if (eqFragment != null && eqFragment.isVisible()) {
                        Log.i(TAG, "handleMessageFromService: eqFragment");
                        eqFragment.handlerMsgFromServer(statusCode);
                    } else if (filterFragment != null && filterFragment.isVisible()) {
                        filterFragment.handlerMessageFromService(statusCode);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_fiio_bar_first) {
            finish();
        } else if (id == R.id.ll_state) {
            switchContent_keep(currentFragment, fragments.get(0));
            ChangeUIState(R.string.new_btr3_state, PARAMTER_STATE);
        } else if (id == R.id.ll_eq) {
            // version stays 0 until setVersion is called, so the toast shows until then; a stored
            // 1.2f widens to about 1.2000000477 and passes this check against the double 1.2,
            // while 1.1f does not.
            if(getVersion()>=1.2){
                switchContent_keep(currentFragment, fragments.get(1));
                ChangeUIState(R.string.fiio_eq, PARAMTER_EQ);
            }else {
                Toast.makeText(getApplicationContext(),getString(R.string.toast_developing),Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_filter) {
            switchContent_keep(currentFragment, fragments.get(2));
            ChangeUIState(R.string.fiio_q5_wave_filter, PARAMTER_FILTER);
        } else if (id == R.id.ll_explain) {
            switchContent_keep(currentFragment, fragments.get(3));
            ChangeUIState(R.string.new_btr3_explain, PARAMTER_EXPLAIN);
        }
    }
}
