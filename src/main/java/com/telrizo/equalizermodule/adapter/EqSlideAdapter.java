/*
 * Binds each preset to a row that shows its name in tv_item. The text view's selected state
 * follows the preset's flag, so whatever the row draws for the selected state marks the chosen
 * preset.
 */
package com.telrizo.equalizermodule.adapter;

import android.content.Context;
import android.view.View;

import app.equalizer.preset.EqPresetLoader;

import com.telrizo.music.R;
import com.telrizo.adapters.recycleview.base.CommonViewHolder;
import com.telrizo.adapters.recycleview.wrapper.CommonRecycleViewAdapter;

import java.util.List;

/**
 * One carousel item per EQ preset: its name, highlighted while the preset is selected.
 */
public class EqSlideAdapter extends CommonRecycleViewAdapter<EqPresetLoader.PresetItem> {

    public EqSlideAdapter(Context context, List<EqPresetLoader.PresetItem> presets, int layoutId) {
        super(context, presets, layoutId);
    }

    @Override
    public void onViewHolderCreate(CommonViewHolder holder, View itemView) {
    }

    @Override
    protected void convert(CommonViewHolder holder, EqPresetLoader.PresetItem preset, int position) {
        holder.setText(R.id.tv_item, preset.getName());
        // Set on every bind, so a recycled row does not keep the selection of the preset it showed
        // before.
        holder.getView(R.id.tv_item).setSelected(preset.isSelected());
    }
}
