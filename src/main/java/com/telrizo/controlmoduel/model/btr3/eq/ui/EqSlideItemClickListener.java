/*
 * Handles taps on the EQ preset carousel. When EQ is on and a different preset is tapped, it moves
 * the selection, updates observers 0 and 1 and the Bezier chart, records and saves the new index,
 * then applies the preset to the device. Depending on deviceType, applying means sending the
 * preset's band values or posting one byte taken from EQFm.btr5EqPreset for that index.
 */
package com.telrizo.controlmoduel.model.btr3.eq.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.controlmoduel.recycleview.wrapper.MultiItemTypeAdapter;

class EqSlideItemClickListener implements MultiItemTypeAdapter.OnItemClickListener2 {
    final EQFm fragment;

    EqSlideItemClickListener(EQFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Preset changes are ignored while EQ is off, matching the disabled carousel swiping.
        if (!this.fragment.isEQOpen) return;
        // Tapping the current preset does nothing, so it is not resent to the device.
        if (this.fragment.curUseIndex == position) return;
        // position must be a valid index into mSlideItems and mEqualizerValues; the old item is
        // deselected before curUseIndex changes.
        this.fragment.mSlideItems.get(this.fragment.curUseIndex).setSelected(false);
        this.fragment.mSlideItems.get(position).setSelected(true);
        this.fragment.mEqSlideAdapter.notifyItemChanged(this.fragment.curUseIndex);
        this.fragment.mEqSlideAdapter.notifyItemChanged(position);
        this.fragment.curUseIndex = position;
        this.fragment.mDiscreteScrollView.scrollToPosition(position);
        this.fragment.mActivityObservers.get(0).notifyPostionChange(this.fragment.mEqualizerValues.get(position));
        this.fragment.mActivityObservers.get(1).notifyPostionChange(this.fragment.mEqualizerValues.get(position));
        this.fragment.mEqBezierChart.setmEqualizerValue(this.fragment.mEqualizerValues.get(position));
        if (this.fragment.curUseIndex == 4) {
            this.fragment.mActivityObservers.get(0).notifyIsCustome(true);
            this.fragment.mActivityObservers.get(1).notifyIsCustome(true);
        } else {
            this.fragment.mActivityObservers.get(0).notifyIsCustome(false);
            this.fragment.mActivityObservers.get(1).notifyIsCustome(false);
        }
        // recordCurValue runs after curUseIndex is updated, so it sees the new preset.
        this.fragment.recordCurValue();
        // The same key is written by the switch to custom mode, so whichever preset was chosen
        // last is stored. For device types 4 to 6 the btr5EqPreset entry at curUseIndex is cast to
        // byte, keeping only its low 8 bits, and curUseIndex must lie within that array.
        this.fragment.mSharedPreferences.edit().putInt("com.telrizo.eqindex", position).commit();
        // Device types 4, 5 and 6 select a preset by its index instead of receiving band values
        if (!(this.fragment.deviceType == 4 || this.fragment.deviceType == 5 ||
                    this.fragment.deviceType == 6))
            this.fragment.sendEQValue(this.fragment.mEqualizerValues.get(this.fragment.curUseIndex));
        else if (this.fragment.deviceType == 4)
            this.fragment.mController.postMessage(327681, 1059, -1,
                    new byte[]{(byte) EQFm.btr5EqPreset[this.fragment.curUseIndex]});
        else if (this.fragment.deviceType == 5)
            this.fragment.mController.postMessage(327681, 1059, -1,
                    new byte[]{(byte) EQFm.btr5EqPreset[this.fragment.curUseIndex]});
        else if (this.fragment.deviceType == 6)
            this.fragment.mController.postMessage(327681, 1059, -1,
                    new byte[]{(byte) EQFm.btr5EqPreset[this.fragment.curUseIndex]});
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long clicks are not consumed.
        return false;
    }
}
