/*
 * Process-wide singleton collecting the TabFileItem entries and numeric ids marked for deletion,
 * plus one selected index. Callers add items and ids one at a time, read them back with getItems
 * or getIds, and call clear to reset all three between operations.
 */
package app.helper;

import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteHelper {
    private List<TabFileItem> items = new ArrayList<>();
    private List<Long> ids = new ArrayList<>();
    /**
     * A value of -1 means no selection, and clear restores it.
     */
    private int selectedIndex = -1;
    private static DeleteHelper instance;

    static {
        LogUtil.addLogKey("DeleteHelper",true);
    }

    private DeleteHelper() {
    }

    public static DeleteHelper getInstance() {
        if (instance == null) {
            instance = new DeleteHelper();
        }
        return instance;
    }

    public void addItem(TabFileItem item) {
        // Duplicates are skipped by equals, so the list keeps first-insertion order without
        // repeats.
        if (!items.contains(item)){
            items.add(item);
        }
    }

    public void addId(Long id) {
        if (!ids.contains(id)){
            ids.add(id);
        }
    }

    public Long[] getIds() {
        // Returns null rather than an empty array when no ids have been added, so callers must
        // check for null; with ids 5 then 9 added, the result is {5, 9}.
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        Long[] array = new Long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            array[i] = ids.get(i);
        }
        return array;
    }

    /**
     * Returns the live list, so changes made by the caller alter the helper's own state.
     */
    public List<TabFileItem> getItems() {
        return items;
    }

    public void clear() {
        this.selectedIndex = -1;
        if (items != null) {
            items.clear();
        }
        if (ids != null) {
            ids.clear();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }
}
