/*
 * Builds the list of nine equalizer presets, marking as selected the one whose list position
 * matches the index saved in shared preferences. A loader is made through create, which reads the
 * stored index once and fills the list at once, so the selection flags show the index as it was at
 * construction; later changes to preferences are not seen. getPresets hands out the loader's own
 * list, and each PresetItem's flag can be changed in place with setSelected.
 */
package app.equalizer.preset;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrizo.music.R;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EqPresetLoader {
    private SharedPreferences prefs;
    private Context context;
    private List<PresetItem> presets;

    static {
        LogUtil.addLogKey("EqualizeOption", true);
    }

    private EqPresetLoader(Context c) {
        this.context = c;
        // Preferences come from the application context, not from c; c is used only to look up the
        // preset name strings.
        prefs = FiiOApplication.getAppContext().getSharedPreferences("com.telrizo.eqlizer", Context.MODE_PRIVATE);
        initPresets();
    }

    public static EqPresetLoader create(Context context){
        return new EqPresetLoader(context);
    }

    public int getEqIndex() {
        // Defaults to 4, the custom entry, when no index has been saved.
        return prefs.getInt("com.telrizo.eqindex", 4);
    }

    private void initPresets(){
        presets = new ArrayList<>();
        // Each item is selected only when preset equals its own position, so a stored index
        // outside 0 to 8 leaves every item unselected; for example 3 selects jazz alone.
        int preset = getEqIndex();
        PresetItem popular = new PresetItem(context.getResources().getString(R.string.eq_popular),preset==0);
        PresetItem blues = new PresetItem(context.getResources().getString(R.string.eq_blues),preset==1);
        PresetItem classical = new PresetItem(context.getResources().getString(R.string.eq_classical),preset==2);
        PresetItem jazz = new PresetItem(context.getResources().getString(R.string.eq_jazz),preset==3);
        PresetItem custom = new PresetItem(context.getResources().getString(R.string.eq_custom),preset==4);
        PresetItem rock = new PresetItem(context.getResources().getString(R.string.eq_rock),preset==5);
        PresetItem dance = new PresetItem(context.getResources().getString(R.string.eq_dance),preset==6);
        PresetItem metal = new PresetItem(context.getResources().getString(R.string.eq_metal),preset==7);
        PresetItem voice  = new PresetItem(context.getResources().getString(R.string.eq_voice),preset==8);
        // Positions here must match the numbers compared above, because the stored index is
        // matched against them; custom sits at 4, between jazz and rock.
        presets.add(0,popular);
        presets.add(1,blues);
        presets.add(2,classical);
        presets.add(3,jazz);
        presets.add(4,custom);
        presets.add(5,rock);
        presets.add(6,dance);
        presets.add(7,metal);
        presets.add(8,voice);
    }



    public List<PresetItem> getPresets() {
        return presets;
    }

    //预设项数据
    public static class PresetItem {
        private String name;
        private boolean selected;

        /**
         * The no-argument constructor leaves name null and selected false.
         */
        public PresetItem() {
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public PresetItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
