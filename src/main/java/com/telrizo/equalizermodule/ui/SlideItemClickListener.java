/*
 * Switches the equalizer to the preset slot tapped in the slide list. It updates the selection,
 * the scroll position, both observers, the chart, the saved index and Eq's gains.
 */
package com.telrizo.equalizermodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrizo.adapters.recycleview.wrapper.MultiItemTypeAdapter;
import com.telrizo.music.eq.Eq;

class SlideItemClickListener implements MultiItemTypeAdapter.OnItemActionListener {
    final EqualizerActivity activity;

    SlideItemClickListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Tapping the slot already in use does nothing.
        if (activity.curUseIndex == position) {
            return;
        }
        // The old row is cleared through curUseIndex before the index is replaced. For example,
        // tapping 2 while 4 is current deselects 4, selects 2, refreshes both rows and sends
        // notifyIsCustome(false).
        activity.mSlideItems.get(activity.curUseIndex).setSelected(false);
        activity.mSlideItems.get(position).setSelected(true);
        activity.mEqSlideAdapter.notifyItemChanged(activity.curUseIndex);
        activity.mEqSlideAdapter.notifyItemChanged(position);
        activity.curUseIndex = position;
        activity.mDiscreteScrollView.scrollToPosition(position);
        activity.mActivityObservers.get(0).notifyPostionChange(activity.mEqualizerValues.get(position));
        activity.mActivityObservers.get(1).notifyPostionChange(activity.mEqualizerValues.get(position));
        activity.mEqBezierChart.setmEqualizerValue(activity.mEqualizerValues.get(position));
        // Only slot 4 is the custom preset, so only it turns custom mode on.
        if (activity.curUseIndex == 4) {
            activity.mActivityObservers.get(0).notifyIsCustome(true);
            activity.mActivityObservers.get(1).notifyIsCustome(true);
        } else {
            activity.mActivityObservers.get(0).notifyIsCustome(false);
            activity.mActivityObservers.get(1).notifyIsCustome(false);
        }
        activity.recordCurValue();
        // Saving the position makes the stored com.telrizo.eqindex follow the tap; gains are
        // applied last, from the new curUseIndex.
        activity.mSharedPreferences.edit().putInt("com.telrizo.eqindex", position).commit();
        Eq.getInstance().setEqGain(activity.mEqualizerValues.get(activity.curUseIndex).toFloatArray());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
