/*
 * Drives the equalizer screen shared by several device activities. It shows eight stored presets
 * in a horizontal picker, draws the chosen curve in a chart, and hands that curve to two pager
 * pages that edit bands. onAttach picks a device type from the host activity's exact class, and
 * onCreateView loads the eight values from EqualizerDao, restores the saved slot and posts a
 * default request. Device replies arrive as hex strings in handlerMsgFromServer, while user picks
 * and resets push values out through CommMsgController. Slot 4 is the editable custom preset, and
 * curUseIndex, mEqualizerValues and mSlideItems must stay in step on every path.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import app.equalizer.dao.EqualizerDao;
import app.equalizer.model.EqualizerValue2;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.model.btr3.BTR3NewActivity;
import com.telrizo.controlmoduel.model.btr3.ServiceActivity;
import com.telrizo.controlmoduel.model.btr3.b.listener.EqPanelCallback;
import com.telrizo.controlmoduel.model.btr3.b.listener.EqStateListener;
import com.telrizo.controlmoduel.model.btr3.b.preset.EqPresetManager;
import com.telrizo.controlmoduel.model.btr3.eq.adapter.BEqSlideAdapter;
import com.telrizo.controlmoduel.model.btr3.eq.adapter.BViewPagerAdapter;
import com.telrizo.controlmoduel.model.btr3.eq.transform.ScaleTransformer;
import com.telrizo.controlmoduel.model.btr3.eq.view.BDiscreteScrollView;
import com.telrizo.controlmoduel.model.btr3.eq.view.BEqBezierChart;
import com.telrizo.controlmoduel.model.btr3kcontrol.ui.Btr3kActivity;
import com.telrizo.controlmoduel.model.btr5control.ui.Btr5Activity;
import com.telrizo.controlmoduel.model.eh3control.ui.Eh3Activity;
import com.telrizo.controlmoduel.model.lc_bt2.ui.Lc_bt2Activity;
import com.telrizo.controlmoduel.model.q5sController.ui.Q5sControllerActivity;
import com.telrizo.controlmoduel.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.controlmoduel.util.Btr3Utils;
import com.telrizo.controlmoduel.views.CommonDialog;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the picker's item-change listener, so selection changes in the scroll view come
 * back through onCurrentItemChanged.
 */
public class EQFm extends Fragment implements BDiscreteScrollView.CurrentItemChangeListener {
    private static final String TAG = "EQFm";

    /**
     * Cast from the attach context in onAttach; it stays null when that context is none of the six
     * matched classes, and onCreateView dereferences it.
     */
    ServiceActivity mActivity;

    /**
     * Taken from the host in onCreateView; every request and value sent to the device goes through
     * it.
     */
    CommMsgController mController;

    /**
     * Redrawn with the selected preset's values after every selection change, and released in
     * onDestroyView.
     */
    BEqBezierChart mEqBezierChart;


    /**
     * 以下是滑动效果的处理，mDiscreteScrollView 为滑动效果，mEqSlideAdapter为adapter
     * mSlideItems 为滑动值
     */
    BDiscreteScrollView mDiscreteScrollView;
    /**
     * Whenever curUseIndex moves, the selected flag is cleared on the old EqPreset, set on the new
     * one, and both adapter positions are redrawn.
     */
    BEqSlideAdapter mEqSlideAdapter;
    List<EqPresetManager.EqPreset> mSlideItems;
    private ScaleTransformer mScaleTransformer;

    /**
     * Checked when the device reports the switch on: only a value of 1 triggers the preset or band
     * send there.
     */
    int eqType = -1;
    /**
     * True from view creation until the first full band reply (id 1051) is parsed; while it is
     * true, each switch-state reply also asks the device for its current preset or bands.
     */
    private boolean firstRequest = false;

    /**
     * Reused buffer that the ten bands of a 1051 reply are parsed into before they are matched
     * against the stored presets.
     */
    private EqualizerValue2 btrEqualizerValue = new EqualizerValue2();
    /**
     * Set once a preset change or reset has been sent; from then on each sendChangeValuesN stores
     * its band number in curValue.
     */
    boolean isPostionChange = false;
    /**
     * Band number 1 to 10 of the last single-band send made after isPostionChange was set; starts
     * at -1.
     */
    private int curValue = -1;


    /***
     * 这个变量表示设备的类型  1：btr3 2:q5s  3:eh3  4:btr5  5: btr3k  6: lc_bt2
     ***/
    int deviceType = 1;

    /**
     * 以下是对viewpager ，fragment共同维护的部分
     */
    private ViewPager mViewPager;
    private BViewPagerAdapter mViewPagerAdapter;
    private ViewPagerIndicator mIndicator;
    private List<Fragment> mFragments;

    /**
     * One listener holding this fragment is shared by both pager pages, so band edits from either
     * page reach the same place.
     */
    private EqPanelCallback mFragmentObserser = new EqFmSeekBarListener(this);

    /**
     * Eight preset values from the DAO, indexed in step with mSlideItems; index 4 is the custom
     * slot whose bands can be overwritten and persisted.
     */
    List<EqualizerValue2> mEqualizerValues;
    //数据由dao提供了
    EqualizerDao mEqualizerValueDBmanager;

    /**
     * Index of the selected preset, 0 to 7 once set; restored from preferences with 4 as the
     * default and saved back after each change.
     */
    int curUseIndex = -1;
    /**
     * Marks the first item-change callback after view creation, so that callback only records the
     * position and draws the chart instead of sending anything.
     */
    private boolean firstIn = false;

    /**
     * Holds the two pager pages in fixed order, EqFm1 at 0 and EqFm2 at 1; the handlers call
     * get(0) and get(1) directly, and only the switch handler checks for size 2 first.
     */
    List<EqStateListener> mActivityObservers;

    /**
     * Stores the selected index under the eqindex key and the ten bands of that slot under eqv1 to
     * eqv10.
     */
    SharedPreferences mSharedPreferences;

    /**
     * Reflects the device's reported on/off state; handlerMsgFromServer sets it from each 1049
     * reply.
     */
    Switch st_startClose;
    private Handler mHandler;

    /**
     * The transformer is built here rather than in onCreateView, so a single instance with scale
     * 0.8 serves the picker until onDestroyView releases it.
     */
    public EQFm() {
        mActivityObservers = new ArrayList<>();
        ScaleTransformer.ScaleTransformerBuilder b = new ScaleTransformer.ScaleTransformerBuilder();
        b.setScale(0.8f);
        mScaleTransformer = b.build();
    }

    @Override
    public void onAttach(Context context) {
        // Matching uses exact class equality, so a subclass of any of these activities leaves
        // mActivity null and deviceType at its default of 1.
        if (context.getClass().equals(BTR3NewActivity.class)) {
            mActivity = (BTR3NewActivity) context;
            deviceType = 1;
        } else if (context.getClass().equals(Q5sControllerActivity.class)) {
            mActivity = (Q5sControllerActivity) context;
            deviceType = 2;
        } else if (context.getClass().equals(Eh3Activity.class)) {
            mActivity = (Eh3Activity) context;
            deviceType = 3;
        } else if (context.getClass().equals(Btr5Activity.class)) {
            mActivity = (Btr5Activity) context;
            deviceType = 4;
        } else if (context.getClass().equals(Btr3kActivity.class)) {
            mActivity = (Btr3kActivity) context;
            deviceType = 5;
        }
        else if (context.getClass().equals(Lc_bt2Activity.class)) {
            mActivity = (Lc_bt2Activity) context;
            deviceType = 6;
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_eq_btr3, null);
        btn_reset = mView.findViewById(R.id.btn_reset);
        st_startClose = mView.findViewById(R.id.st_startClose);

        btn_reset.setOnClickListener(mOnClickListener);
        st_startClose.setOnClickListener(mOnClickListener);

        mEqBezierChart = mView.findViewById(R.id.mEqBezierChart);

        mDiscreteScrollView = mView.findViewById(R.id.dsv_slide);
        mViewPager = mView.findViewById(R.id.mViewpager);

        // Loads the stored presets; any result other than exactly eight entries shows a toast and
        // returns the bare view, leaving the controller, picker and pages unset.
        mEqualizerValueDBmanager = new EqualizerDao();
        mEqualizerValues = mEqualizerValueDBmanager.loadAll2();
        if (mEqualizerValues == null || mEqualizerValues.size() != 8) {
            ToastHelper.getInstance().showToast(R.string.eq_values_error);
            return mView;
        }

        /**
         * 以下是获取默认参数的处理，其中以下的属性是私有的，需要初始化
         */


        mController = mActivity.getController();
        mHandler = new Handler();
        //该变量用来判断是否正在进行滚动滑动条的工作，在这段时间内不会去响应 滑动条的滑动。
        firstIn = true;

        mSharedPreferences = mActivity.getSharedPreferences("com.telrizo.btreqlizer", mActivity.MODE_PRIVATE);
        // Slot 4 is used when nothing was saved; recordCurValue then writes that slot's ten bands
        // to preferences.
        curUseIndex = mSharedPreferences.getInt("com.telrizo.eqindex", 4);
        recordCurValue();

        mSlideItems = EqPresetManager.create(mActivity).getPresets();
        // The picker shows the EqPresetManager list, while the values sent and drawn come from
        // mEqualizerValues at the same index, so both lists must hold eight entries in the same
        // order.
        mEqSlideAdapter = new BEqSlideAdapter(mActivity, mSlideItems, R.layout.b_eq_slide_item);
        mEqSlideAdapter.setmOnItemClickListener(mOnItemClickListener);
        mDiscreteScrollView.setCurrentItemChangeListener(this);
        mDiscreteScrollView.setAdapter(mEqSlideAdapter);
        // Moves the picker to the restored slot; because firstIn is already true, the first
        // item-change callback only records the position and does not send.
        mDiscreteScrollView.scrollToPosition(curUseIndex);

        /**
         * 动画时间
         */

        mDiscreteScrollView.setItemTransitionTimeMillis(150);
        mDiscreteScrollView.setItemTransformer(mScaleTransformer);


        /**
         * 对viewpager的处理
         */
        mFragments = new ArrayList<>();
        // Each page is both a pager fragment and an EqStateListener; registering it at a fixed
        // index lets the handlers address it as 0 or 1.
        EqFm1 eqFm1 = new EqFm1();
        mActivityObservers.add(0, eqFm1);
        eqFm1.setmFragmentObserser(mFragmentObserser);
        mFragments.add(0, eqFm1);

        EqFm2 eqFm2 = new EqFm2();
        mActivityObservers.add(1, eqFm2);
        eqFm2.setmFragmentObserser(mFragmentObserser);
        mFragments.add(1, eqFm2);

        mViewPagerAdapter = new BViewPagerAdapter(getFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);

        mIndicator = mView.findViewById(R.id.mIndicator);
        mIndicator.setViewPager(mViewPager);
        //根据记录设置好默认
        firstRequest = true;
        // Swiping stays off until the device reports the switch state, after which case 1049
        // enables it only when the equalizer is on.
        mDiscreteScrollView.enableHorizonScroll(false);
        // Posting defers the default request until the work already queued for the view, such as
        // its first layout, has run.
        mDiscreteScrollView.post(new EqDefaultCommandRunnable(this));
        return mView;
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, final int adapterPosition) {
        // Both branches index mEqualizerValues with the adapter position, so the picker must never
        // hold more than eight items.
        Log.e("EQFm", "onCurrentItemChanged: adapterPosition = " + adapterPosition);


        // Normal path: move the selection flag, redraw both picker items, push the new values to
        // the pages and chart, and tell the pages whether the custom slot 4 is active.
        if (!firstIn) {
            mSlideItems.get(curUseIndex).setSelected(false);
            mSlideItems.get(adapterPosition).setSelected(true);
            mEqSlideAdapter.notifyItemChanged(curUseIndex);
            mEqSlideAdapter.notifyItemChanged(adapterPosition);
            curUseIndex = adapterPosition;
            mActivityObservers.get(0).notifyPostionChange(mEqualizerValues.get(adapterPosition));
            mActivityObservers.get(1).notifyPostionChange(mEqualizerValues.get(adapterPosition));
            mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(adapterPosition));
            if (curUseIndex == 4) {
                mActivityObservers.get(0).notifyIsCustome(true);
                mActivityObservers.get(1).notifyIsCustome(true);
            } else {
                mActivityObservers.get(0).notifyIsCustome(false);
                mActivityObservers.get(1).notifyIsCustome(false);
            }
            // The index is committed synchronously and the slot's bands are recorded, so a restart
            // restores the same choice.
            mSharedPreferences.edit().putInt("com.telrizo.eqindex", adapterPosition).commit();
            recordCurValue();
            // Nothing is sent while the equalizer is off. Device types 4, 5 and 6 get only a
            // one-byte preset code from btr5EqPreset, for example slot 0 sends 6 and slot 4 sends
            // 4; the device's 1059 reply then triggers a full band send for slot 4. Every other
            // type gets all ten bands at once.
            if (isEQOpen) {
                isPostionChange = true;
                if (deviceType == 4) {
                    mController.postMessage(327681, 1059, -1,
                            new byte[]{(byte) btr5EqPreset[curUseIndex]});


                } else if (deviceType == 5) {
                    mController.postMessage(327681, 1059, -1,
                            new byte[]{(byte) btr5EqPreset[curUseIndex]});
                } else if (deviceType == 6) {
                    mController.postMessage(327681, 1059, -1,
                            new byte[]{(byte) btr5EqPreset[curUseIndex]});
                } else {
                    sendEQValue(mEqualizerValues.get(curUseIndex));
                }
            }
        } else {
            // First callback after creation: adopt the position and draw its curve without
            // touching the selection flags or the device.
            firstIn = false;
            curUseIndex = adapterPosition;
            mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(adapterPosition));
        }

    }

    /**
     * recordCurValue must run before mSharedPreferences and mEqualizerValues are nulled below, or
     * it does nothing. The rest drops views, lists and listeners so the detached view keeps no
     * references.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

        if (btn_reset != null) {
            btn_reset.setOnClickListener(null);
            btn_reset = null;
        }

        if (st_startClose != null) {
            st_startClose.setOnCheckedChangeListener(null);
            st_startClose = null;
        }

        mOnClickListener = null;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /*******************************
     * 下面是activity想要处理数据的回调接口实现方法
     **********************************/
    final static int[] btr5EqPreset = {6, 0, 1, 2, 4, 3, 5, 7};

    /**
     * Parses a reply whose characters 13 to 15 hold a three-digit hex command id, for example
     * "419" giving 1049, with the payload starting at 16, or at 18 for band values. Also relies on
     * btr5EqPreset, which maps picker slots 0 to 7 to device preset codes 6, 0, 1, 2, 4, 3, 5, 7.
     */
    public void handlerMsgFromServer(String receiver) {
        Log.i("EQFm", "handlerMsgFromServer: receiver = " + receiver);
        int resultCommand;
        // Strings shorter than 16 characters cannot hold a command id and are ignored.
        if (receiver == null || receiver.length() < 16) {
            return;
        }

        String commandId = receiver.substring(13, 16);
        Log.i("EQFm", "handlerMsgFromServer: commandId = " + commandId);

        resultCommand = Integer.parseInt(commandId, 16);
        Log.i("EQFm", "handlerMsgFromServer: resultCommand = " + resultCommand);
        switch (resultCommand) {
            case 1032: //0x0408
                Log.i("EQFm", "handlerMsgFromServer: 0x0408");
                // Answers this id with a fixed follow-up message and changes no local state.
                mController.sendMessage(327681, 28672);

                break;

            case 1049: { //0x0419
                Log.i("EQFm", "handlerMsgFromServer: 0x0419 = 1049");
                // The rest of the string is read as one hex number; exactly 1 means on, and any
                // other value means off.
                String eq_switch = receiver.substring(16);
                Log.i("EQFm", "handlerMsgFromServer: eq_switch = " + eq_switch);
                int value = Integer.parseInt(eq_switch, 16);
                if (value == 1) {
                    st_startClose.setChecked(true);
                    if (mActivityObservers != null && mActivityObservers.size() == 2) {
                        mActivityObservers.get(0).notifyisOpen(true);
                        mActivityObservers.get(1).notifyisOpen(true);
                    }
                    isEQOpen = true;
                    // Only in this state does turning on also resend the selection: a preset query
                    // for types 4, 5 and 6, otherwise the full bands of the current slot.
                    if (eqType == 1) {
                        if (deviceType == 4) {
                            mController.postMessage(327681, 1077, -1, new byte[]{});
                        } else if (deviceType == 5) {
                              mController.postMessage(327681, 1077, -1, new byte[]{});
                        } else if (deviceType == 6) {
                            mController.postMessage(327681, 1077, -1, new byte[]{});
                        } else
                            sendEQValue(mEqualizerValues.get(curUseIndex));
                    }
                } else {
                    st_startClose.setChecked(false);
                    if (mActivityObservers != null && mActivityObservers.size() == 2) {
                        mActivityObservers.get(0).notifyisOpen(false);
                        mActivityObservers.get(1).notifyisOpen(false);
                    }
                    isEQOpen = false;
                }
                // Swiping follows the switch, so presets cannot be changed while the equalizer is
                // off.
                mDiscreteScrollView.enableHorizonScroll(isEQOpen);

                // Until the first band reply clears firstRequest, every switch-state reply
                // continues the startup chain: a preset query for types 4, 5 and 6, a band query
                // otherwise.
                if (firstRequest) {
                    if (deviceType == 4) {
                        mController.postMessage(327681, 1077, -1, new byte[]{});
                    } else if (deviceType == 5) {
                        mController.postMessage(327681, 1077, -1, new byte[]{});
                    } else if (deviceType == 6) {
                        mController.postMessage(327681, 1077, -1, new byte[]{});
                    }  else {
                        requestValueOfEq();
                    }
                }

                break;
            }

            case 1077: {
                Log.i("EQFm", "handlerMsgFromServer: BTR5COMMAND_GET_EQ_PRE >>>>>>>>>>>>>>");

                String eq_switch = receiver.substring(16);
                // Preset code 4 is the custom slot, whose bands are held by the device, so they
                // are fetched with a 1051 request instead of selecting a fixed slot here.
                int pre = Integer.parseInt(eq_switch, 16);
                Log.i("EQFm", "handlerMsgFromServer: eq pre set is > > " + pre);
                if (pre == 4) {
                    requestValueOfEq();
                } else {
                    int index;
                    // Both lookups invert btr5EqPreset, for example code 6 gives slot 0 and code 3
                    // gives slot 5.
                    if (deviceType != 5 && deviceType != 6) {
                        index = findBtr5EqIndex(pre);
                    } else {
                        index = findBtr3kAndBt2EqIndex(pre);
                    }

                    // Same selection update as onCurrentItemChanged, but driven by the device;
                    // unlike the band reply below, the index is not saved to preferences here.
                    mSlideItems.get(curUseIndex).setSelected(false);
                    mSlideItems.get(index).setSelected(true);
                    mEqSlideAdapter.notifyItemChanged(curUseIndex);
                    mEqSlideAdapter.notifyItemChanged(index);
                    curUseIndex = index;
                    mActivityObservers.get(0).notifyPostionChange(mEqualizerValues.get(curUseIndex));
                    mActivityObservers.get(1).notifyPostionChange(mEqualizerValues.get(curUseIndex));
                    mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(curUseIndex));

                    if (curUseIndex == 4) {
                        mActivityObservers.get(0).notifyIsCustome(true);
                        mActivityObservers.get(1).notifyIsCustome(true);
                    } else {
                        mActivityObservers.get(0).notifyIsCustome(false);
                        mActivityObservers.get(1).notifyIsCustome(false);
                    }
                    mDiscreteScrollView.scrollToPosition(curUseIndex);
                }
                break;
            }

            case 1059: {
                //当 发送模式 改变成功之后，将eq指令发送下去
                if (curUseIndex == 4) {
                    sendEQValue(mEqualizerValues.get(curUseIndex));
                }
                break;
            }
            case 1051: {
                // A 58-character reply leaves 40 characters from index 18, ten bands of four hex
                // digits each; replies of any other length are ignored.
                if (receiver.length() == 58) {
                    Log.i("EQFm", "handlerMsgFromServer: receiver.length() = 58");
                    String eqValues = receiver.substring(18);
                    Log.i("EQFm", "handlerMsgFromServer: eqValues = " + eqValues);
                    if (eqValues == null || eqValues.length() != 40) {
                        return;
                    }
                    String[] eqValuess = new String[10];
                    // i and j advance in fours, so k=0 takes characters 0 to 4, k=1 takes 4 to 8,
                    // and so on up to k=9 taking 36 to 40.
                    for (int i = 0, j = i + 4, k = 0; i < 40 && k < 10 && j <= 40; i += 4, j += 4, k++) {
                        eqValuess[k] = eqValues.substring(i, j);
                        Log.i("EQFm", "handlerMsgFromServer: eqValuess[" + k + "] = " + eqValuess[k]);
                    }
                    float[] eqs = new float[10];
                    for (int i = 0; i < 10; i++) {
                        eqs[i] = changeToFloat(eqValuess[i]);
                        Log.i("EQFm", "handlerMsgFromServer: eqs[" + i + "] = " + eqs[i]);
                    }

                    btrEqualizerValue.setBand31(eqs[0]);
                    btrEqualizerValue.setBand62(eqs[1]);
                    btrEqualizerValue.setBand125(eqs[2]);
                    btrEqualizerValue.setBand250(eqs[3]);
                    btrEqualizerValue.setBand500(eqs[4]);
                    btrEqualizerValue.setBand1k(eqs[5]);
                    btrEqualizerValue.setBand2k(eqs[6]);
                    btrEqualizerValue.setBand4k(eqs[7]);
                    btrEqualizerValue.setBand8k(eqs[8]);
                    btrEqualizerValue.setBand16k(eqs[9]);

                    // Finds which stored preset the device's bands match; when none match, the
                    // result is 4 and the received bands replace the custom slot.
                    int index = getUseIndex(btrEqualizerValue);
                    Log.i("EQFm", "handlerMsgFromServer: index = " + index);
                    if (index == 4) {
                        changeCusValue(btrEqualizerValue);
                    }

                    mSlideItems.get(curUseIndex).setSelected(false);
                    mSlideItems.get(index).setSelected(true);
                    mEqSlideAdapter.notifyItemChanged(curUseIndex);
                    mEqSlideAdapter.notifyItemChanged(index);
                    curUseIndex = index;
                    mActivityObservers.get(0).notifyPostionChange(mEqualizerValues.get(curUseIndex));
                    mActivityObservers.get(1).notifyPostionChange(mEqualizerValues.get(curUseIndex));
                    mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(curUseIndex));

                    if (curUseIndex == 4) {
                        mActivityObservers.get(0).notifyIsCustome(true);
                        mActivityObservers.get(1).notifyIsCustome(true);
                    } else {
                        mActivityObservers.get(0).notifyIsCustome(false);
                        mActivityObservers.get(1).notifyIsCustome(false);
                    }

                    // The device's state becomes the saved state: the index and the slot's bands
                    // both go to preferences before the picker scrolls there.
                    mSharedPreferences.edit().putInt("com.telrizo.eqindex", index).commit();
                    recordCurValue();
                    mDiscreteScrollView.scrollToPosition(index);
                    // Ends the startup request chain begun in onCreateView, so later switch
                    // replies no longer query the device.
                    firstRequest = false;


                }

                break;
            }

        }
    }

    /**
     * Returns the first of the eight slots whose bands equal the given value according to
     * hasSameBands; null input, a missing list or a size other than eight also yield 4.
     */
    private int getUseIndex(EqualizerValue2 btr3EqualizerValue) {
        if (btr3EqualizerValue != null && mEqualizerValues != null && mEqualizerValues.size() == 8) {
            int length = mEqualizerValues.size();
            for (int i = 0; i < length; i++) {
                EqualizerValue2 eqValue = mEqualizerValues.get(i);
                if (mEqualizerValues.get(i).hasSameBands(btr3EqualizerValue)) {
                    return i;
                }
            }


        }
        return 4;
    }

    private Button btn_reset;

    /**
     * 该方法用来请求当前eq的值
     **/
    private void requestValueOfEq() {
        // Asks for the ten current band values; the answer is handled as id 1051 in
        // handlerMsgFromServer.
        mController.sendMessage(327681, 1051);

    }

    /**
     * One of ten single-band request helpers, each sending its own fixed id in order from 28675 to
     * 28684.
     */
    private void requestValueofEq1() {
        mController.sendMessage(327681, 28675);
    }

    private void requestValueofEq2() {
        mController.sendMessage(327681, 28676);
    }

    private void requestValueofEq3() {
        mController.sendMessage(327681, 28677);
    }

    private void requestValueofEq4() {
        mController.sendMessage(327681, 28678);
    }

    private void requestValueofEq5() {
        mController.sendMessage(327681, 28679);
    }

    private void requestValueofEq6() {
        mController.sendMessage(327681, 28680);
    }

    private void requestValueofEq7() {
        mController.sendMessage(327681, 28681);
    }

    private void requestValueofEq8() {
        mController.sendMessage(327681, 28682);
    }

    private void requestValueofEq9() {
        mController.sendMessage(327681, 28683);
    }

    private void requestValueofEq10() {
        mController.sendMessage(327681, 28684);
    }

    /**
     * Overwrites only slot 4 in memory; nothing is written to the DAO here, so a reload from the
     * DAO would drop these values.
     */
    private void changeCusValue(EqualizerValue2 eqEqualizerValue) {
        if (eqEqualizerValue != null) {
            if (mEqualizerValues != null && mEqualizerValues.size() == 8) {
                mEqualizerValues.get(4).setBand31(eqEqualizerValue.getBand31());
                mEqualizerValues.get(4).setBand62(eqEqualizerValue.getBand62());
                mEqualizerValues.get(4).setBand125(eqEqualizerValue.getBand125());
                mEqualizerValues.get(4).setBand250(eqEqualizerValue.getBand250());
                mEqualizerValues.get(4).setBand500(eqEqualizerValue.getBand500());
                mEqualizerValues.get(4).setBand1k(eqEqualizerValue.getBand1k());
                mEqualizerValues.get(4).setBand2k(eqEqualizerValue.getBand2k());
                mEqualizerValues.get(4).setBand4k(eqEqualizerValue.getBand4k());
                mEqualizerValues.get(4).setBand8k(eqEqualizerValue.getBand8k());
                mEqualizerValues.get(4).setBand16k(eqEqualizerValue.getBand16k());
            }
        }

    }

    /**
     * Decodes four hex digits as a signed 16-bit value and divides by 60, rounded half up to one
     * decimal. "FFC4" is 65476, above 32768, so 65476 - 32768 = 32708 and -(32768 - 32708) = -60,
     * giving -1.0; "001E" is 30, giving 0.5. Any other length gives 0.
     */
    private float changeToFloat(String value) {
        if (value == null || value.length() != 4) {
            return 0f;
        }
        int left = Integer.valueOf(new BigInteger(value, 16).toString(10));

        if (left > 32768) {
            left = left - 32768;
            left = -(32768 - left);
        }
        float floatValue = new BigDecimal(left / 60.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return floatValue;
    }

    /**
     * Same decoding as changeToFloat but for a 24-character string, of which only the last four
     * digits from index 20 are used; any other length gives 0.
     */
    private float changeSToFloat(String value) {
        if (value == null || value.length() != 24) {
            return 0f;
        }

        String subS = value.substring(20); //前面的数据没有用，最后两个字节才是eq的值
        Log.i("EQFm", "changeSToFloat: subS = " + subS);
        String s_16 = new BigInteger(subS, 16).toString(10);
        Log.e("EQFm", "changeSToFloat: s_16= " + s_16 + "\n \n \n");

        int left = Integer.valueOf(s_16);

        if (left > 32768) {
            left = left - 32768;
            left = -(32768 - left);
        }
        float floatValue = new BigDecimal(left / 60.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return floatValue;
    }

    /**
     * Built lazily on first use and reused until closeResetDialog drops it.
     */
    private CommonDialog mResetDialog = null;
    private View.OnClickListener mOnClickListener = new EqButtonClickListener(this);

    /**
     * Nulling the field makes the next createResetDialog build a fresh dialog.
     */
    final void closeResetDialog() {
        if (mResetDialog != null) {
            mResetDialog.dismiss();
            mResetDialog = null;
        }
    }

    final void createResetDialog() {
        if (mResetDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mActivity);
            builder.setTheme(R.style.default_dialog_theme);
            builder.inflateContent(R.layout.eq_reset_dialog);
            builder.setCancelable(true);
            // Both dialog buttons share the fragment's click listener, the same one attached to
            // the reset button and the switch.
            builder.setOnClickListener(R.id.btn_cancel, mOnClickListener);
            builder.setOnClickListener(R.id.btn_confirm, mOnClickListener);
            builder.setGravity(Gravity.CENTER);
            mResetDialog = builder.create();
        }

        mResetDialog.show();
    }


    /**
     * Picker item clicks go to a separate listener that holds this fragment; onDestroyView
     * detaches it from the adapter.
     */
    private MultiItemTypeAdapter.OnItemClickListener2 mOnItemClickListener = new EqSlideItemClickListener(this);

    /**
     * 该方法用来设置reset eq的方法
     */

    private void resetCustom() {

        // Zeroes all ten bands of slot 4, persists them with update2, then replaces
        // mEqualizerValues with a freshly loaded list, so later get(4) calls see the reloaded
        // object.
        if (mEqualizerValues != null) {
            mEqualizerValues.get(4).setBand31(0.0f);
            mEqualizerValues.get(4).setBand62(0.0f);
            mEqualizerValues.get(4).setBand125(0.0f);
            mEqualizerValues.get(4).setBand250(0.0f);
            mEqualizerValues.get(4).setBand500(0.0f);
            mEqualizerValues.get(4).setBand1k(0.0f);
            mEqualizerValues.get(4).setBand2k(0.0f);
            mEqualizerValues.get(4).setBand4k(0.0f);
            mEqualizerValues.get(4).setBand8k(0.0f);
            mEqualizerValues.get(4).setBand16k(0.0f);
            mEqualizerValueDBmanager.update2(mEqualizerValues.get(4));
            mEqualizerValues = mEqualizerValueDBmanager.loadAll2();
        }
    }

    /**
     * Selects and scrolls to slot 4 before resetting, so the pages and chart are given the
     * reloaded zero values; then sends all bands whatever the switch state and closes the dialog.
     */
    final void resetToCustomEq() {
        if (mEqualizerValues != null) {
            mSlideItems.get(curUseIndex).setSelected(false);
            mSlideItems.get(4).setSelected(true);
            mEqSlideAdapter.notifyItemChanged(curUseIndex);
            mEqSlideAdapter.notifyItemChanged(4);
            curUseIndex = 4;
            mDiscreteScrollView.scrollToPosition(4);
            resetCustom();
            mActivityObservers.get(0).notifyPostionChange(mEqualizerValues.get(4));
            mActivityObservers.get(1).notifyPostionChange(mEqualizerValues.get(4));
            mEqBezierChart.setmEqualizerValue(mEqualizerValues.get(4));
            mActivityObservers.get(0).notifyIsCustome(true);
            mActivityObservers.get(1).notifyIsCustome(true);
        }

        isPostionChange = true;
        sendEQValue(mEqualizerValues.get(curUseIndex));

        closeResetDialog();
    }

    /**
     * Mirrors the device's reported switch state; only case 1049 sets it, and onCurrentItemChanged
     * sends nothing while it is false.
     */
    boolean isEQOpen = false;

    /********************************
     * 下面是eq相关的处理
     **************************************/
    final void sendEQValue(EqualizerValue2 mEqualizerValue) {
        // Requires a valid selection and exactly eight stored presets even though it sends the
        // value passed in, so it does nothing before onCreateView has loaded the list.
        if (mEqualizerValue == null) {
            return;
        }
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8) {
            return;
        }

        if (mController != null) {
            // Each band is turned into two bytes by progressToHex followed by parseHexPair.
            byte[] v1 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand31()));
            byte[] v2 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand62()));
            byte[] v3 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand125()));
            byte[] v4 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand250()));
            byte[] v5 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand500()));
            byte[] v6 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand1k()));
            byte[] v7 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand2k()));
            byte[] v8 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand4k()));
            byte[] v9 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand8k()));
            byte[] v10 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValue.getBand16k()));

            // Packs the pairs in band order, 31 Hz first and 16 kHz last, two bytes per band and
            // twenty in all; count starts at 0 and is pre-incremented for the remaining 19
            // positions.
            byte[] allV = new byte[20];
            int count = 0;
            allV[count] = v1[0];
            allV[++count] = v1[1];
            allV[++count] = v2[0];
            allV[++count] = v2[1];
            allV[++count] = v3[0];
            allV[++count] = v3[1];
            allV[++count] = v4[0];
            allV[++count] = v4[1];
            allV[++count] = v5[0];
            allV[++count] = v5[1];
            allV[++count] = v6[0];
            allV[++count] = v6[1];
            allV[++count] = v7[0];
            allV[++count] = v7[1];
            allV[++count] = v8[0];
            allV[++count] = v8[1];
            allV[++count] = v9[0];
            allV[++count] = v9[1];
            allV[++count] = v10[0];
            allV[++count] = v10[1];
            for (int i = 0; i < allV.length; i++) {
                Log.i("EQFm", "sendEQValue[" + " " + i + "] = " + allV[i]);
            }


            // All twenty bytes go out as a single message, unlike the sendChangeValuesN methods,
            // which send one band each.
            mController.postMessage(327681, 1034, -1, allV);
        }

    }

    /**
     * Each sendChangeValuesN sends one band of the selected preset under its own id, 264449 for
     * band 1 up to 264458 for band 10, behind the same guard as sendEQValue plus a controller
     * check.
     */
    private void sendChangeValues1() {

        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }

        byte[] data1 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand31()));
        if (isPostionChange) curValue = 1;
        mController.postMessage(327681, 264449, -1, data1);
        Log.e("EQFm", "sendChangeValues: sendV1");

    }

    public void sendChangeValues2() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        byte[] data2 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand62()));
        if (isPostionChange) curValue = 2;
        mController.postMessage(327681, 264450, -1, data2);
        Log.e("EQFm", "sendChangeValues: sendV2");
    }

    public void sendChangeValues3() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        byte[] data3 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand125()));
        if (isPostionChange) curValue = 3;
        mController.postMessage(327681, 264451, -1, data3);
        Log.e("EQFm", "sendChangeValues: sendV3");
    }

    public void sendChangeValues4() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        byte[] data4 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand250()));
        if (isPostionChange) curValue = 4;
        mController.postMessage(327681, 264452, -1, data4);
        Log.e("EQFm", "sendChangeValues: sendV4");
    }

    public void sendChangeValues5() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        Log.i("EQFm", "sendChangeValues5: curUseIndex = " + curUseIndex);
        // Reads the band from the stored list rather than taking it as an argument, so the list
        // must already hold the edited value before this is called.
        float v5 = mEqualizerValues.get(curUseIndex).getBand500();
        Log.e("EQFm", "sendChangeValues5: v5 = " + v5);
        byte[] data5 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(v5));
        if (isPostionChange) curValue = 5;
        mController.postMessage(327681, 264453, -1, data5);
        Log.e("EQFm", "sendChangeValues: sendV5");
    }

    public void sendChangeValues6() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        Log.i("EQFm", "sendChangeValues6: curUseIndex = " + curUseIndex);
        float v6 = mEqualizerValues.get(curUseIndex).getBand1k();
        Log.e("EQFm", "sendChangeValues5: v6 = " + v6);
        byte[] data6 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(v6));
        Log.i("EQFm", "sendChangeValues6: hex = " + bytesToHexString(data6));
        if (isPostionChange) curValue = 6;
        mController.postMessage(327681, 264454, -1, data6);
        Log.e("EQFm", "sendChangeValues: sendV6");
    }


    public void sendChangeValues7() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        byte[] data7 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand2k()));
        if (isPostionChange) curValue = 7;
        mController.postMessage(327681, 264455, -1, data7);
        Log.e("EQFm", "sendChangeValues: sendV7");
    }

    public void sendChangeValues8() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        byte[] data8 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand4k()));
        if (isPostionChange) curValue = 8;
        mController.postMessage(327681, 264456, -1, data8);
        Log.e("EQFm", "sendChangeValues: sendV8");
    }

    public void sendChangeValues9() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }
        byte[] data9 = Btr3Utils.parseHexPair(Btr3Utils.progressToHex(mEqualizerValues.get(curUseIndex).getBand8k()));
        if (isPostionChange) curValue = 9;
        mController.postMessage(327681, 264457, -1, data9);
        Log.e("EQFm", "sendChangeValues: sendV9");
    }

    public void sendChangeValues10() {
        if (curUseIndex < 0 || curUseIndex >= 8 || mEqualizerValues == null || mEqualizerValues.size() != 8 || mController == null) {
            return;
        }

        // The intermediate hex string and bytes are kept in locals only so they can be logged
        // before sending.
        float v10 = mEqualizerValues.get(curUseIndex).getBand16k();
        Log.i("EQFm", "sendChangeValues10: v10 = " + v10);
        String hex62 = Btr3Utils.progressToHex(v10);
        Log.i("EQFm", "sendChangeValues10: hex62 = " + hex62);
        byte[] data10 = Btr3Utils.parseHexPair(hex62);
        Log.e("EQFm", "sendChangeValues10: ss = " + bytesToHexString(data10));
        if (isPostionChange) curValue = 10;
        mController.postMessage(327681, 264458, -1, data10);
        Log.e("EQFm", "sendChangeValues: sendV10");
    }

    /**
     * Turns the switch off in the UI before resetting; setChecked does not fire the click
     * listener, so no toggle handling runs here.
     */
    public void eh3RestoreEq() {
        if (st_startClose != null) {
            st_startClose.setChecked(false);
        }
        resetToCustomEq();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 以下是eq参数的存储功能

    public void recordCurValue() {
        // Writes the selected slot's ten bands under keys eqv1 to eqv10 with one synchronous
        // commit each; does nothing before a slot is chosen or after onDestroyView.
        if (mSharedPreferences != null && curUseIndex != -1) {
            if (mEqualizerValues != null) {
                EqualizerValue2 mEqualizerValue = mEqualizerValues.get(curUseIndex);
                mSharedPreferences.edit().putFloat("com.telrizo.eqv1", mEqualizerValue.getBand31()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv2", mEqualizerValue.getBand62()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv3", mEqualizerValue.getBand125()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv4", mEqualizerValue.getBand250()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv5", mEqualizerValue.getBand500()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv6", mEqualizerValue.getBand1k()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv7", mEqualizerValue.getBand2k()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv8", mEqualizerValue.getBand4k()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv9", mEqualizerValue.getBand8k()).commit();
                mSharedPreferences.edit().putFloat("com.telrizo.eqv10", mEqualizerValue.getBand16k()).commit();
            }
        }
    }

    /**
     * Two lowercase hex digits per byte, with single digits padded by 0, so bytes {5, -1} give
     * "05ff". Null or empty input returns null.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps negative bytes to 0 to 255, so -1 becomes 255 instead of a
            // sign-extended int.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Inverse of btr5EqPreset for codes 0, 1, 2, 3, 5, 6 and 7. Code 4 and any unknown code map to
     * slot 4. The initial -1 is always overwritten.
     */
    private int findBtr5EqIndex(int pre) {
        int index = -1;
        // Each case undoes one entry of btr5EqPreset: btr5EqPreset[1] is 0, so code 0 returns 1.
        switch (pre) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 5;
                break;
            case 5:
                index = 6;
                break;
            case 6:
                index = 0;
                break;
            case 7:
                index = 7;
                break;
            default:
                index = 4;
        }

        return index;
    }

    /**
     * Same as findBtr5EqIndex. Unknown codes map to slot 4.
     */
    private int findBtr3kAndBt2EqIndex(int pre) {
        int index = -1;
        // Code 5 returns slot 6 because btr5EqPreset[6] is 5; types 5 and 6 use this table, so it
        // has to stay equal to findBtr5EqIndex.
        switch (pre) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 5;
                break;
            case 5:
                index = 6;
                break;
            case 6:
                index = 0;
                break;
            case 7:
                index = 7;
                break;
            default:
                index = 4;
        }

        return index;
    }


}
