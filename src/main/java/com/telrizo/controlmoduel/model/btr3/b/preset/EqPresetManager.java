/*
 * Builds a fixed list of eight equalizer presets and marks as selected the one whose position
 * matches an index stored in private SharedPreferences. create is the only way in, and each call
 * reads the stored index again, so a fresh manager reflects the latest saved value. Each list
 * position is the index that the stored value refers to.
 */
package com.telrizo.controlmoduel.model.btr3.b.preset;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrizo.controlmoduel.R;

import java.util.ArrayList;
import java.util.List;

public class EqPresetManager {

  private List<EqPreset> presets;
  private SharedPreferences prefs;
  private Context context;
  private EqPresetManager(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("com.telrizo.btreqlizer", Context.MODE_PRIVATE);
    initPresets();
  }

  public static EqPresetManager create(Context context) {
    return new EqPresetManager(context);
  }

  private void initPresets() {
    presets = new ArrayList<>();
    int saveIndex = getSavedIndex();
    presets.add(0, new EqPreset(context.getResources().getString(R.string.eq_classical), saveIndex == 0));
    presets.add(1, new EqPreset(context.getResources().getString(R.string.eq_jazz), saveIndex == 1));
    presets.add(2, new EqPreset(context.getResources().getString(R.string.eq_pop), saveIndex == 2));
    presets.add(3, new EqPreset(context.getResources().getString(R.string.eq_rock), saveIndex == 3));
    presets.add(4, new EqPreset(context.getResources().getString(R.string.eq_custom), saveIndex == 4));
    presets.add(5, new EqPreset(context.getResources().getString(R.string.eq_dance), saveIndex == 5));
    presets.add(6, new EqPreset("R&B", saveIndex == 6));
    presets.add(7, new EqPreset("Hip-Hop", saveIndex == 7));
  }

  public int getSavedIndex() {
    // With nothing stored, the default 4 applies, so the custom preset is selected; a stored 2
    // selects only pop, and a value outside 0 to 7 selects none.
    return prefs.getInt("com.telrizo.eqindex",4);
  }

  /**
   * Returns the held list itself, so setSelected calls on its entries are seen by later callers of
   * this manager.
   */
  public List<EqPreset> getPresets() {
    return presets;
  }

  public static class EqPreset{
    private String name;
    private boolean selected;

    public EqPreset(){

    }

    public String getName() {
      return name;
    }

    public boolean isSelected() {
      return selected;
    }

    public EqPreset(String name, boolean selected) {
      this.name = name;
      this.selected = selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }
}
