/*
 * Shows five vertical equalizer seek bars for the band31, band62, band125, band250 and band500
 * values of an EqualizerValue2, and keeps them in step with state pushed in through the
 * EqStateListener callbacks. A value or open state that arrives before onCreateView has found the
 * bars is stored in fields and flagged, then applied in onResume. The custom state is applied only
 * once the views exist. A single seek-bar listener built around this fragment is attached to all
 * five bars. The EqPanelCallback given to setmFragmentObserser is queried and told of band page 0
 * once the activity is created, and onDestroy releases the bars and drops both references.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.equalizer.model.EqualizerValue2;
import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.btr3.b.callback.EqSeekBarListener;
import com.telrizo.controlmoduel.model.btr3.b.listener.EqPanelCallback;
import com.telrizo.controlmoduel.model.btr3.b.listener.EqStateListener;
import com.telrizo.controlmoduel.model.btr3.eq.view.BEQVerticalSeekBar;

/**
 * Page holding the first five bars; callers reach it either through the EqStateListener methods or
 * directly through setProgress and setCustom.
 */
public class EqFm1 extends Fragment implements EqStateListener {
    private BEQVerticalSeekBar mEqVerticalSeekBar_1;
    private BEQVerticalSeekBar mEqVerticalSeekBar_2;
    private BEQVerticalSeekBar mEqVerticalSeekBar_3;
    private BEQVerticalSeekBar mEqVerticalSeekBar_4;
    private BEQVerticalSeekBar mEqVerticalSeekBar_5;
    private EqualizerValue2 mEqualizerValue;
    /**
     * One forwarder instance, constructed with this fragment, is shared by all five bars, so every
     * bar's events go through the same object.
     */
    private EqSeekBarListener mEqVerticalSeekBarListener = new EqFm1ObserverForwarder(this);
    /**
     * Set true only at the end of onCreateView, after every bar is found and wired; the setters
     * test it to choose between updating the bars now and deferring to onResume.
     */
    private boolean isPrepared = false;//是否已经初始化完成
    private boolean notInit = false;//是否是在初始化完成前就更新了数据
    private boolean needToSetOpen = false;//是否是在初始化完成前就更新了开关状态
    /**
     * Last open state received; onResume replays it onto the bars when needToSetOpen is set.
     */
    private boolean isOpen = false;
    /**
     * Package-private and assigned by setmFragmentObserser; it must be set before
     * onActivityCreated for the initial sync and page report to happen, and is null after
     * onDestroy.
     */
    EqPanelCallback mFragmentObserser;
    private static final String TAG = "EqFm1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eq1_btr, null);
        mEqVerticalSeekBar_1 = view.findViewById(R.id.mEqVerticalSeekBar_1);
        mEqVerticalSeekBar_2 = view.findViewById(R.id.mEqVerticalSeekBar_2);
        mEqVerticalSeekBar_3 = view.findViewById(R.id.mEqVerticalSeekBar_3);
        mEqVerticalSeekBar_4 = view.findViewById(R.id.mEqVerticalSeekBar_4);
        mEqVerticalSeekBar_5 = view.findViewById(R.id.mEqVerticalSeekBar_5);
        mEqVerticalSeekBar_1.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_2.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_3.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_4.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_5.setSeekBarListener(mEqVerticalSeekBarListener);
        // Raised last, so no setter touches the bars before all five have been found and given the
        // listener.
        isPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFragmentObserser != null) {
            // The observer's isOpenState result is fed to setCustom, so the bars' custom mode
            // starts from the panel's open state; page index 0 is then reported, where EqFm2
            // reports 1.
            setCustom(mFragmentObserser.isOpenState());
            mFragmentObserser.onBandSelected(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releases each bar that is still set and nulls it, so a repeated call finds nothing to
     * release; the observer and listener are dropped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEqVerticalSeekBar_1 != null) {
            mEqVerticalSeekBar_1.release();
            mEqVerticalSeekBar_1 = null;
        }
        if (mEqVerticalSeekBar_2 != null) {
            mEqVerticalSeekBar_2.release();
            mEqVerticalSeekBar_2 = null;
        }
        if (mEqVerticalSeekBar_3 != null) {
            mEqVerticalSeekBar_3.release();
            mEqVerticalSeekBar_3 = null;
        }
        if (mEqVerticalSeekBar_4 != null) {
            mEqVerticalSeekBar_4.release();
            mEqVerticalSeekBar_4 = null;
        }
        if (mEqVerticalSeekBar_5 != null) {
            mEqVerticalSeekBar_5.release();
            mEqVerticalSeekBar_5 = null;
        }
        mFragmentObserser = null;
        mEqVerticalSeekBarListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The open state is replayed first, so it is applied even when the value branch below
        // returns early.
        if (needToSetOpen) {
            mEqVerticalSeekBar_1.setOpen(isOpen);
            mEqVerticalSeekBar_2.setOpen(isOpen);
            mEqVerticalSeekBar_3.setOpen(isOpen);
            mEqVerticalSeekBar_4.setOpen(isOpen);
            mEqVerticalSeekBar_5.setOpen(isOpen);
            needToSetOpen = false;
        }
        if (notInit) {
            // With no stored value the method returns and leaves notInit true, so a later onResume
            // tries again.
            if (mEqualizerValue == null) {
                return;
            }
            try {
                mEqVerticalSeekBar_1.setProgress(mEqualizerValue.getBand31());
                mEqVerticalSeekBar_2.setProgress(mEqualizerValue.getBand62());
                mEqVerticalSeekBar_3.setProgress(mEqualizerValue.getBand125());
                mEqVerticalSeekBar_4.setProgress(mEqualizerValue.getBand250());
                mEqVerticalSeekBar_5.setProgress(mEqualizerValue.getBand500());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after the attempt even if a getter or setProgress threw and was caught, so a
            // failed replay is not retried.
            notInit = false;
        }
    }

    /**
     * Always stores the value, even null; if the bars exist they are updated at once, otherwise
     * notInit marks it for onResume. A null value with prepared views fails on the first getter,
     * before any bar moves, and the exception is printed and swallowed.
     */
    public void setmEqualizerValue(EqualizerValue2 mEqualizerValue) {
        this.mEqualizerValue = mEqualizerValue;
        if (isPrepared) {//初始化完成
            try {
                mEqVerticalSeekBar_1.setProgress(mEqualizerValue.getBand31());
                mEqVerticalSeekBar_2.setProgress(mEqualizerValue.getBand62());
                mEqVerticalSeekBar_3.setProgress(mEqualizerValue.getBand125());
                mEqVerticalSeekBar_4.setProgress(mEqualizerValue.getBand250());
                mEqVerticalSeekBar_5.setProgress(mEqualizerValue.getBand500());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            notInit = true;
        }
    }

    public void setmFragmentObserser(EqPanelCallback mFragmentObserser) {
        this.mFragmentObserser = mFragmentObserser;
    }

    /**
     * band counts 1 to 5 within this page: band 3 moves the third bar, which setmEqualizerValue
     * fills from band125; 0, 6 or any other value is ignored. Unlike notifyProgressChange, an
     * exception here reaches the caller.
     */
    public void setProgress(int band, float progress) {
        switch (band) {
            case 1:
                mEqVerticalSeekBar_1.setProgress(progress);
                break;
            case 2:
                mEqVerticalSeekBar_2.setProgress(progress);
                break;
            case 3:
                mEqVerticalSeekBar_3.setProgress(progress);
                break;
            case 4:
                mEqVerticalSeekBar_4.setProgress(progress);
                break;
            case 5:
                mEqVerticalSeekBar_5.setProgress(progress);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the flag to all five bars only when the views exist; before that the call is
     * dropped, not deferred.
     */
    public void setCustom(boolean custom) {
        if (isPrepared) {
            mEqVerticalSeekBar_1.setCustome(custom);
            mEqVerticalSeekBar_2.setCustome(custom);
            mEqVerticalSeekBar_3.setCustome(custom);
            mEqVerticalSeekBar_4.setCustome(custom);
            mEqVerticalSeekBar_5.setCustome(custom);
        }
    }

    /**
     * Delegates to setmEqualizerValue, so the same defer-until-onResume rule holds.
     */
    @Override
    public void notifyPostionChange(EqualizerValue2 equalizerValue) {
        setmEqualizerValue(equalizerValue);
    }

    /**
     * Wraps setProgress so any exception, such as a NullPointerException once onDestroy has nulled
     * the bars, is printed rather than thrown.
     */
    public void notifyProgressChange(int band, float progress) {
        try {
            setProgress(band, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isOpen is stored in both branches; with views present it is pushed to the bars now,
     * otherwise needToSetOpen asks onResume to push it. Example: notifyisOpen(true) before
     * onCreateView leaves isOpen and needToSetOpen both true, and the next onResume opens all five
     * bars and clears the flag.
     */
    @Override
    public void notifyisOpen(boolean isOpen) {
        if (isPrepared) {
            try {
                this.isOpen = isOpen;
                mEqVerticalSeekBar_1.setOpen(isOpen);
                mEqVerticalSeekBar_2.setOpen(isOpen);
                mEqVerticalSeekBar_3.setOpen(isOpen);
                mEqVerticalSeekBar_4.setOpen(isOpen);
                mEqVerticalSeekBar_5.setOpen(isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.isOpen = isOpen;
            needToSetOpen = true;
        }
    }

    /**
     * Same effect as setCustom: before the views exist the value is lost, not kept for onResume.
     */
    @Override
    public void notifyIsCustome(boolean isCustome) {
        if (isPrepared) {
            mEqVerticalSeekBar_1.setCustome(isCustome);
            mEqVerticalSeekBar_2.setCustome(isCustome);
            mEqVerticalSeekBar_3.setCustome(isCustome);
            mEqVerticalSeekBar_4.setCustome(isCustome);
            mEqVerticalSeekBar_5.setCustome(isCustome);
        }
    }
}
