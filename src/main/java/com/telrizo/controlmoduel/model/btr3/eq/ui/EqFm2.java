/*
 * Drives the second group of five vertical equalizer seek bars, mapped to the band1k, band2k,
 * band4k, band8k and band16k values of an EqualizerValue2. Updates arrive through the
 * EqStateListener callbacks or the public setters. Equalizer values and open state received before
 * the views exist are held in fields and replayed in onResume, while custom-mode changes are
 * applied only once isPrepared is true. One shared forwarder listener is attached to every bar.
 * After the activity is created, the EqPanelCallback is asked for its open state and told that
 * band page 1 is showing; onDestroy releases the bars and clears the callback and listener.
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
 * Page for bars 6 to 10; its public methods use the same deferral rules as EqFm1 but address these
 * five bars.
 */
public class EqFm2 extends Fragment implements EqStateListener {
    private BEQVerticalSeekBar mEqVerticalSeekBar_6;
    private BEQVerticalSeekBar mEqVerticalSeekBar_7;
    private BEQVerticalSeekBar mEqVerticalSeekBar_8;
    private BEQVerticalSeekBar mEqVerticalSeekBar_9;
    private BEQVerticalSeekBar mEqVerticalSeekBar_10;
    private EqualizerValue2 mEqualizerValue;
    /**
     * Single forwarder built with this fragment and handed to all five bars in onCreateView.
     */
    private EqSeekBarListener mEqVerticalSeekBarListener = new EqFm2ObserverForwarder(this);
    /**
     * Becomes true only after onCreateView has found and wired every bar; setmEqualizerValue,
     * notifyisOpen, setCustom and notifyIsCustome branch on it.
     */
    private boolean isPrepared = false;//是否已经初始化完成
    private boolean notInit = false;//是否是在初始化完成前就更新了数据
    private boolean needToSetOpen = false;//是否是在初始化完成前就更新了开关状态
    /**
     * Holds the latest open state so onResume can apply it when the bars were not ready at the
     * time notifyisOpen ran.
     */
    private boolean isOpen = false;
    /**
     * Assigned through setmFragmentObserser and read in onActivityCreated; a null here skips the
     * initial custom sync and page report.
     */
    EqPanelCallback mFragmentObserser;
    private static final String TAG = "EqFm2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_eq2_btr, container, false);
        mEqVerticalSeekBar_6 = view.findViewById(R.id.mEqVerticalSeekBar_6);
        mEqVerticalSeekBar_7 = view.findViewById(R.id.mEqVerticalSeekBar_7);
        mEqVerticalSeekBar_8 = view.findViewById(R.id.mEqVerticalSeekBar_8);
        mEqVerticalSeekBar_9 = view.findViewById(R.id.mEqVerticalSeekBar_9);
        mEqVerticalSeekBar_10 = view.findViewById(R.id.mEqVerticalSeekBar_10);
        mEqVerticalSeekBar_6.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_7.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_8.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_9.setSeekBarListener(mEqVerticalSeekBarListener);
        mEqVerticalSeekBar_10.setSeekBarListener(mEqVerticalSeekBarListener);
        // Set after all listeners are attached, so an early setter call never reaches a bar that
        // lacks one.
        isPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFragmentObserser != null) {
            // The panel's open state sets the bars' custom mode, then page index 1 is reported to
            // the observer.
            setCustom(mFragmentObserser.isOpenState());
            mFragmentObserser.onBandSelected(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each bar still present is released and nulled; later direct setProgress calls would then
     * throw, which notifyProgressChange catches.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEqVerticalSeekBar_6 != null) {
            mEqVerticalSeekBar_6.release();
            mEqVerticalSeekBar_6 = null;
        }
        if (mEqVerticalSeekBar_7 != null) {
            mEqVerticalSeekBar_7.release();
            mEqVerticalSeekBar_7 = null;
        }
        if (mEqVerticalSeekBar_8 != null) {
            mEqVerticalSeekBar_8.release();
            mEqVerticalSeekBar_8 = null;
        }
        if (mEqVerticalSeekBar_9 != null) {
            mEqVerticalSeekBar_9.release();
            mEqVerticalSeekBar_9 = null;
        }
        if (mEqVerticalSeekBar_10 != null) {
            mEqVerticalSeekBar_10.release();
            mEqVerticalSeekBar_10 = null;
        }
        mFragmentObserser = null;
        mEqVerticalSeekBarListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handled before the value branch so that an early return there cannot skip the pending
        // open state.
        if (needToSetOpen) {
            mEqVerticalSeekBar_6.setOpen(isOpen);
            mEqVerticalSeekBar_7.setOpen(isOpen);
            mEqVerticalSeekBar_8.setOpen(isOpen);
            mEqVerticalSeekBar_9.setOpen(isOpen);
            mEqVerticalSeekBar_10.setOpen(isOpen);
            needToSetOpen = false;
        }
        if (notInit) {
            // Returning here keeps notInit true, so the next onResume retries once a value has
            // been stored.
            if (mEqualizerValue == null) {
                return;
            }
            try {
                mEqVerticalSeekBar_6.setProgress(mEqualizerValue.getBand1k());
                mEqVerticalSeekBar_7.setProgress(mEqualizerValue.getBand2k());
                mEqVerticalSeekBar_8.setProgress(mEqualizerValue.getBand4k());
                mEqVerticalSeekBar_9.setProgress(mEqualizerValue.getBand8k());
                mEqVerticalSeekBar_10.setProgress(mEqualizerValue.getBand16k());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared whether or not the replay threw, so a failed attempt is not repeated.
            notInit = false;
        }
    }

    /**
     * The value is kept in every case; with the views ready the five bars are set immediately,
     * else notInit defers the work to onResume. Passing null while prepared makes the first getter
     * throw, so no bar changes and the exception is only printed.
     */
    public void setmEqualizerValue(EqualizerValue2 mEqualizerValue) {
        this.mEqualizerValue = mEqualizerValue;
        if (isPrepared) {//初始化完成
            try {
                mEqVerticalSeekBar_6.setProgress(mEqualizerValue.getBand1k());
                mEqVerticalSeekBar_7.setProgress(mEqualizerValue.getBand2k());
                mEqVerticalSeekBar_8.setProgress(mEqualizerValue.getBand4k());
                mEqVerticalSeekBar_9.setProgress(mEqualizerValue.getBand8k());
                mEqVerticalSeekBar_10.setProgress(mEqualizerValue.getBand16k());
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
     * band is a position within this page, not a global band number: band 1 moves bar 6 (the
     * band1k bar) and band 5 moves bar 10 (band16k). Values outside 1 to 5 fall to default and do
     * nothing.
     */
    public void setProgress(int band, float progress) {
        switch (band) {
            case 1:
                mEqVerticalSeekBar_6.setProgress(progress);
                break;
            case 2:
                mEqVerticalSeekBar_7.setProgress(progress);
                break;
            case 3:
                mEqVerticalSeekBar_8.setProgress(progress);
                break;
            case 4:
                mEqVerticalSeekBar_9.setProgress(progress);
                break;
            case 5:
                mEqVerticalSeekBar_10.setProgress(progress);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored until the views exist; the flag is neither stored nor replayed later.
     */
    public void setCustom(boolean custom) {
        if (isPrepared) {
            mEqVerticalSeekBar_6.setCustome(custom);
            mEqVerticalSeekBar_7.setCustome(custom);
            mEqVerticalSeekBar_8.setCustome(custom);
            mEqVerticalSeekBar_9.setCustome(custom);
            mEqVerticalSeekBar_10.setCustome(custom);
        }
    }

    /**
     * Routed to setmEqualizerValue, so a value arriving before onCreateView waits for onResume.
     */
    @Override
    public void notifyPostionChange(EqualizerValue2 equalizerValue) {
        setmEqualizerValue(equalizerValue);
    }

    /**
     * Any exception from setProgress, including one from a bar nulled by onDestroy, is printed and
     * swallowed here.
     */
    public void notifyProgressChange(int band, float progress) {
        try {
            setProgress(band, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records isOpen either way; with bars present it is applied at once, otherwise needToSetOpen
     * makes onResume apply it. Example: notifyisOpen(false) before the views exist stores false
     * and sets the flag, and onResume closes bars 6 to 10 and clears it.
     */
    @Override
    public void notifyisOpen(boolean isOpen) {
        if (isPrepared) {
            try {
                this.isOpen = isOpen;
                mEqVerticalSeekBar_6.setOpen(isOpen);
                mEqVerticalSeekBar_7.setOpen(isOpen);
                mEqVerticalSeekBar_8.setOpen(isOpen);
                mEqVerticalSeekBar_9.setOpen(isOpen);
                mEqVerticalSeekBar_10.setOpen(isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.isOpen = isOpen;
            needToSetOpen = true;
        }
    }

    /**
     * Behaves like setCustom, so a custom change sent before onCreateView is lost.
     */
    @Override
    public void notifyIsCustome(boolean isCustome) {
        if (isPrepared) {
            mEqVerticalSeekBar_6.setCustome(isCustome);
            mEqVerticalSeekBar_7.setCustome(isCustome);
            mEqVerticalSeekBar_8.setCustome(isCustome);
            mEqVerticalSeekBar_9.setCustome(isCustome);
            mEqVerticalSeekBar_10.setCustome(isCustome);
        }
    }
}
