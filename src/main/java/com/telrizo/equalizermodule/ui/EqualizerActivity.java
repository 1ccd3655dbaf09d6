/*
 * Runs the equalizer screen. It loads nine stored equalizer value sets, shows the presets as
 * slides in a DiscreteScrollView, draws the current set on a Bezier chart, and hosts two fragments
 * in a ViewPager. Picking a slide updates the selection flags, passes the chosen set to both
 * fragments and the chart, saves the index and band values to SharedPreferences, and applies the
 * gains through Eq. On M15 devices, changes made elsewhere come back through the Eq listener,
 * which moves the switch or the selection. Index 4 is the custom set. initViews must finish before
 * any callback runs, and onDestroy releases and nulls the state.
 */
package com.telrizo.equalizermodule.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.telrizo.controlmoduel.views.CommonDialog;
import app.equalizer.base.EqualizerView;
import app.equalizer.callback.EqSeekBarCallback;
import app.equalizer.callback.EqualizerCallback;
import app.equalizer.preset.EqPresetLoader;
import app.equalizer.presenter.EqualizerPresenterImpl;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.base.BaseActivity;
import com.telrizo.equalizermodule.adapter.EqSlideAdapter;
import com.telrizo.equalizermodule.adapter.ViewPagerAdapter;
import com.telrizo.equalizermodule.transform.ScaleTransformer;
import com.telrizo.equalizermodule.views.DiscreteScrollView;
import com.telrizo.equalizermodule.views.EqBezierChart;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.music.dao.EqualizerValueService;
import com.telrizo.music.db.bean.EqualizerValue;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.util.HidenWindowUtils;
import com.telrizo.music.util.LogUtil;
import com.telrizo.product.DeviceManager;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends BaseActivity<EqualizerView, EqualizerPresenterImpl> implements EqualizerView, DiscreteScrollView.CurrentItemChangeListener, Eq.EqChangeListener {
    private static final String TAG = "EqualizerActivity";
    DiscreteScrollView mDiscreteScrollView;
    EqBezierChart mEqBezierChart;
    EqSlideAdapter mEqSlideAdapter;
    EqualizerValueService mEqualizerValueDBmanager;
    List<EqualizerValue> mEqualizerValues;
    SharedPreferences mSharedPreferences;
    List<EqPresetLoader.PresetItem> mSlideItems;
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;
    private ViewPagerIndicator mIndicator;
    private Switch st_startClose;
    /**
     * Receives seek-bar callbacks from both fragments. initViews hands this one instance to each
     * fragment.
     */
    private EqSeekBarCallback mFragmentObserser = new EqSeekBarListener(this);
    /**
     * Shared index into mEqualizerValues and mSlideItems. It stays -1 until initViews reads the
     * saved index, and recordCurValue does nothing while it is -1.
     */
    int curUseIndex = -1;
    private Button btn_reset;
    /**
     * Set true once loading succeeds. The first onCurrentItemChanged after setup then only syncs
     * the index and chart, without saving or pushing gains.
     */
    private boolean firstIn = false;
    /**
     * Holds the two fragments in pager order. Callers read get(0) and get(1) directly, so it must
     * contain exactly these two entries.
     */
    List<EqualizerCallback> mActivityObservers = new ArrayList<>();
    private ScaleTransformer mScaleTransformer;

    /**
     * With a minimum scale of 0.8, a slide away from the centre is drawn no smaller than 80
     * percent of full size.
     */
    public EqualizerActivity() {
        ScaleTransformer.ScaleTransformerBuilder builder = new ScaleTransformer.ScaleTransformerBuilder();
        builder.setMinScale(0.8f);
        mScaleTransformer = builder.build();
    }

    /**
     * The same instance is registered on btn_reset and on the reset dialog's cancel and confirm
     * buttons, so it has to tell those views apart.
     */
    private View.OnClickListener mOnClickListener = new ResetDialogClickListener(this);
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new OpenCloseListener(this);
    private CommonDialog mResetDialog = null;

    static {
        LogUtil.addLogKey(TAG, false);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_eq_layout;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is consumed here.
        return false;
    }

    @Override
    protected void initData() {
        LogUtil.i(TAG, "initData", "initData end------------------->");
    }

    @Override
    protected void initViews() {
        // Applies the window hiding at once. onWindowFocusChanged reapplies it each time focus
        // changes.
        HidenWindowUtils.hidenWindow(this, false);
        mToolbar = findViewById(R.id.mToolbar);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.btn_nav_packup);
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            // The toolbar may be missing from the layout, so its setup is guarded. onDestroy
            // clears this listener under the same null check.
            mToolbar.setNavigationOnClickListener(new BackClickListener(this));
        }
        btn_reset = findViewById(R.id.btn_reset);
        st_startClose = findViewById(R.id.st_startClose);
        btn_reset.setOnClickListener(mOnClickListener);
        st_startClose.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mEqBezierChart = findViewById(R.id.mEqBezierChart);

        mDiscreteScrollView = findViewById(R.id.dsv_slide);
        mViewPager = findViewById(R.id.mViewpager);
        mEqualizerValueDBmanager = new EqualizerValueService();
        mEqualizerValues = mEqualizerValueDBmanager.queryAll();
        // The screen needs exactly nine stored sets, because every later index (0 to 8, with 4 as
        // custom) points into this list. On null or any other size it shows a toast and finishes.
        // The early return leaves the later fields null, and onDestroy null-checks them.
        if (mEqualizerValues == null || mEqualizerValues.size() != 9) {
            ToastHelper.getInstance().showToast(R.string.eq_values_error);
            finish();
            return;
        }
        firstIn = true;
        mSharedPreferences = getSharedPreferences("com.telrizo.eqlizer", Context.MODE_PRIVATE);
        boolean isOpenEq = mSharedPreferences.getBoolean("com.telrizo.eqisopen", false);
        // With no saved index the custom set (4) is selected.
        curUseIndex = mSharedPreferences.getInt("com.telrizo.eqindex", 4);
        // The checked-change listener was attached above, so if the saved state differs from the
        // switch, this call already runs OpenCloseListener.
        st_startClose.setChecked(isOpenEq);
        // Stores the band values of the saved set, so the preferences match curUseIndex even
        // before the user changes anything.
        recordCurValue();
        mSlideItems = EqPresetLoader.create(this).getPresets();
        mEqSlideAdapter = new EqSlideAdapter(this, mSlideItems, R.layout.eq_slide_item);
        mEqSlideAdapter.setmOnItemClickListener(mOnItemClickListener);
        mDiscreteScrollView.setCurrentItemChangeListener(this);
        //设置适配器
        mDiscreteScrollView.setAdapter(mEqSlideAdapter);
        //设置系统当前item
        mDiscreteScrollView.scrollToPosition(curUseIndex);
        //设置item 滚动时间
        mDiscreteScrollView.setItemTransitionTimeMillis(150);
        mDiscreteScrollView.setItemTransformer(mScaleTransformer);
        mFragments = new ArrayList<>();
        EqualizerFragment1 equalizerFragment1 = new EqualizerFragment1();
        // Each fragment is added at the same index in both lists, so observer 0 is page 0 and
        // observer 1 is page 1.
        mActivityObservers.add(0, equalizerFragment1);
        equalizerFragment1.setmFragmentObserser(mFragmentObserser);
        mFragments.add(0, equalizerFragment1);
        EqualizerFragment2 equalizerFragment2 = new EqualizerFragment2();
        mActivityObservers.add(1, equalizerFragment2);
        equalizerFragment2.setmFragmentObserser(mFragmentObserser);
        mFragments.add(1, equalizerFragment2);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mIndicator = findViewById(R.id.mIndicator);
        mIndicator.setViewPager(mViewPager);
        // Only M15 devices listen to Eq. onDestroy removes the listener under the same device
        // check.
        if (DeviceManager.getInstance().isM15()) {
            Eq.getInstance().addEqChangeListener(this);
        }
    }

    @Override
    protected EqualizerPresenterImpl createPresenter() {
        // No presenter is created, so the presenter from BaseActivity stays null.
        return null;
    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showToast() {

    }

    public void showToast(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        LogUtil.e(TAG, "onCurrentItemChanged", "adapterPosition = " + adapterPosition + " firstIn = " + firstIn);
        if (!firstIn) {
            // Clears the old selection flag and sets the new one, then redraws just those two
            // rows. For example, moving from 4 to 2 redraws rows 4 and 2.
            mSlideItems.get(curUseIndex).setSelected(false);
            mSlideItems.get(adapterPosition).setSelected(true);
            mEqSlideAdapter.notifyItemChanged(curUseIndex);
            mEqSlideAdapter.notifyItemChanged(adapterPosition);
            // Updated before the custom check below, so that check tests the new position.
            curUseIndex = adapterPosition;
            mActivityObservers.get(0).notifyPostionChange(mEqualizerValues.get(adapterPosition));
            mActivityObservers.get(1).notifyPostionChange(mEqualizerValues.get(adapterPosition));
            mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(adapterPosition));
            // Only index 4 is the editable custom set. Both fragments are told whether the new set
            // is that one.
            if (curUseIndex == 4) {
                mActivityObservers.get(0).notifyIsCustome(true);
                mActivityObservers.get(1).notifyIsCustome(true);
            } else {
                mActivityObservers.get(0).notifyIsCustome(false);
                mActivityObservers.get(1).notifyIsCustome(false);
            }
            // commit writes synchronously, so the index is on disk before the band values that
            // recordCurValue writes next.
            mSharedPreferences.edit().putInt("com.telrizo.eqindex", adapterPosition).commit();
            // Runs after curUseIndex changes, so the ten stored band values are those of the newly
            // chosen set.
            recordCurValue();
            if (mEqualizerValues != null) {
                // Converts the chosen set to a float array and applies it as live gains. Only this
                // path and the fragments' edits push gains. The first-in branch does not.
                Eq.getInstance().setEqGain(mEqualizerValues.get(adapterPosition).toFloatArray());
            }

        } else {
            // Initial sync: clears the flag and draws the chart, with no save, no fragment notice
            // and no gain change.
            firstIn = false;
            curUseIndex = adapterPosition;
            mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(adapterPosition));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the device-gated registration in initViews.
        if (DeviceManager.getInstance().isM15()) {
            Eq.getInstance().removeEqChangeListener();
        }
        // Has to run before mEqualizerValues and mSharedPreferences are cleared below, since it
        // reads both.
        recordCurValue();
        if (mEqBezierChart != null) {
            mEqBezierChart.release();
            mEqBezierChart = null;
        }
        if (mSlideItems != null) {
            mSlideItems.clear();
            mSlideItems = null;
        }
        if (mDiscreteScrollView != null) {
            mDiscreteScrollView.clear();
            mDiscreteScrollView = null;
        }
        if (mScaleTransformer != null) {
            mScaleTransformer.release();
            mScaleTransformer = null;
        }

        if (mEqSlideAdapter != null) {
            mEqSlideAdapter.setmOnItemClickListener(null);
            // The adapter and this field held the same listener, and both references are dropped
            // here.
            mOnItemClickListener = null;
            mEqSlideAdapter = null;
        }
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        mViewPagerAdapter = null;
        mViewPager = null;
        mIndicator = null;
        mFragmentObserser = null;
        mSharedPreferences = null;

        if (mActivityObservers != null) {
            mActivityObservers.clear();
            mActivityObservers = null;
        }
        if (mEqualizerValues != null) {
            mEqualizerValues.clear();
            mEqualizerValues = null;
        }
        mEqualizerValueDBmanager = null;
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(null);
            mToolbar = null;
        }

        if (btn_reset != null) {
            btn_reset.setOnClickListener(null);
            btn_reset = null;
        }

        if (st_startClose != null) {
            st_startClose.setOnCheckedChangeListener(null);
            st_startClose = null;
        }
        mOnClickListener = null;
        mOnCheckedChangeListener = null;
    }


    public void recordCurValue() {
        // Writes nothing unless preferences are set up, an index is chosen and the values are
        // loaded. It cannot run after onDestroy has cleared them.
        if (mSharedPreferences != null && curUseIndex != -1 && mEqualizerValues != null) {
            EqualizerValue eqvalue = mEqualizerValues.get(curUseIndex);
            // Keys eqv1 to eqv10 hold the ten bands in order, from 31 Hz to 16 kHz. Each put is
            // committed on its own.
            mSharedPreferences.edit().putFloat("com.telrizo.eqv1", eqvalue.getV31()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv2", eqvalue.getV62()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv3", eqvalue.getV125()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv4", eqvalue.getV250()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv5", eqvalue.getV500()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv6", eqvalue.getV1k()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv7", eqvalue.getV2k()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv8", eqvalue.getV4k()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv9", eqvalue.getV8k()).commit();
            mSharedPreferences.edit().putFloat("com.telrizo.eqv10", eqvalue.getV16k()).commit();
        }
    }


    /**
     * Dismisses the dialog and drops the reference, so the next createResetDialog builds a fresh
     * one.
     */
    void closeResetDialog() {
        if (mResetDialog != null) {
            mResetDialog.dismiss();
            mResetDialog = null;
        }
    }

    /**
     * Builds the dialog once and reuses it while the reference is kept. Its two buttons share
     * mOnClickListener with btn_reset.
     */
    void createResetDialog() {
        if (mResetDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.eq_reset_dialog);
            builder.setCancelable(true);
            builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
            builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
            builder.setGravity(Gravity.CENTER);
            mResetDialog = builder.create();

        }
        mResetDialog.show();
    }

    /**
     * Sets all ten bands of the custom set (index 4) to 0 and saves it through update3.
     */
    void resetCustom() {
        if (mEqualizerValues != null) {
            mEqualizerValues.get(4).setV31(0f);
            mEqualizerValues.get(4).setV62(0f);
            mEqualizerValues.get(4).setV125(0f);
            mEqualizerValues.get(4).setV250(0f);
            mEqualizerValues.get(4).setV500(0f);
            mEqualizerValues.get(4).setV1k(0f);
            mEqualizerValues.get(4).setV2k(0f);
            mEqualizerValues.get(4).setV4k(0f);
            mEqualizerValues.get(4).setV8k(0f);
            mEqualizerValues.get(4).setV16k(0f);
            mEqualizerValueDBmanager.update3(mEqualizerValues.get(4));
            // Reloads the whole list from the database. After this, mEqualizerValues holds new
            // objects, and the old ones are no longer referenced here.
            mEqualizerValues = mEqualizerValueDBmanager.queryAll();
        }

    }

    /**
     * Java runs field initializers before the constructor body, so this is ready when initViews
     * passes it to the slide adapter.
     */
    private MultiItemTypeAdapter.OnItemActionListener mOnItemClickListener = new SlideItemClickListener(this);

    @Override
    public void onEqEnableChange(boolean enable) {
        // Mirrors an enable change made elsewhere. Because the switch listener is attached, a real
        // state change runs OpenCloseListener again.
        st_startClose.setChecked(enable);
    }

    @Override
    public void onEqSelectionChange(int selectId) {
        // Follows the same selection steps as onCurrentItemChanged and also scrolls the slides to
        // the new position. It does not save the index or call setEqGain.
        mSlideItems.get(curUseIndex).setSelected(false);
        mSlideItems.get(selectId).setSelected(true);
        mEqSlideAdapter.notifyItemChanged(curUseIndex);
        mEqSlideAdapter.notifyItemChanged(selectId);
        curUseIndex = selectId;
        mDiscreteScrollView.scrollToPosition(selectId);
        mActivityObservers.get(0).notifyPostionChange(mEqualizerValues.get(selectId));
        mActivityObservers.get(1).notifyPostionChange(mEqualizerValues.get(selectId));
        mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(selectId));
        if (curUseIndex == 4) {
            mActivityObservers.get(0).notifyIsCustome(true);
            mActivityObservers.get(1).notifyIsCustome(true);
        } else {
            mActivityObservers.get(0).notifyIsCustome(false);
            mActivityObservers.get(1).notifyIsCustome(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume", "onStart end------------------->");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        LogUtil.e(TAG, "onResumeFragments", "onResumeFragments end------------------->");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart", "onStart end------------------->");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window hiding is reapplied whenever focus changes, including when focus comes back
        // after a dialog closes.
        HidenWindowUtils.hidenWindow(this, false);
    }

}
