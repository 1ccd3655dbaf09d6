/*
 * Binds each EqPreset to the shared item layout by writing its name into tv_item and copying its
 * selected flag onto that view's selected state.
 */
package com.telrizo.controlmoduel.model.btr3.eq.adapter;

import android.content.Context;
import android.view.View;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.model.btr3.b.preset.EqPresetManager;
import com.telrizo.controlmoduel.recycleview.base.CommonViewHolder;
import com.telrizo.controlmoduel.recycleview.wrapper.CommonRecycleViewAdapter;

import java.util.List;

/**
 * One carousel item per EQ preset: its name, highlighted while the preset is selected.
 */
public class BEqSlideAdapter extends CommonRecycleViewAdapter<EqPresetManager.EqPreset> {

    public BEqSlideAdapter(Context context, List<EqPresetManager.EqPreset> presets, int layoutId) {
        super(context, presets, layoutId);
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {
    }

    @Override
    protected void convert(CommonViewHolder holder, EqPresetManager.EqPreset preset, int position) {
        holder.setText(R.id.tv_item, preset.getName());
        // Set on every bind, true or false, because holders are reused and would otherwise keep
        // the previous preset's highlight.
        holder.getView(R.id.tv_item).setSelected(preset.isSelected());
    }
}
