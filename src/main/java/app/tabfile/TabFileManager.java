/*
 * Keeps one shared stack of ArrayMaps, each mapping a String key to a list of TabFileItem.
 * getInstance lazily creates the single instance under the class lock. push adds only non-null,
 * non-empty maps on top. peek and pop return the top map or null when the stack is empty, and
 * clear drops every entry.
 */
package app.tabfile;

import android.util.ArrayMap;

import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.util.LogUtil;

import java.util.List;
import java.util.Stack;

public class TabFileManager {

    private static final String LOG_TAG = "TabFileItemManager";

    static {
        LogUtil.addLogKey(LOG_TAG,true);
    }

    private Stack<ArrayMap<String,List<TabFileItem>>> history = new Stack<>();
    private static TabFileManager instance;

    private TabFileManager(){
    }

    public static synchronized TabFileManager getInstance(){
        if (instance == null) instance = new TabFileManager();
        return instance;
    }

    public void push(ArrayMap<String,List<TabFileItem>> item){
        // Null and empty maps are skipped silently. For example, push(a), then push of an empty
        // map, then pop() returns a, and a second pop() returns null.
        if (history != null && item != null) {
            if (!item.isEmpty())
                history.add(item);
        }
    }

    public ArrayMap<String,List<TabFileItem>> peek(){
        if (history == null || history.isEmpty()) return null;
        return history.peek();
    }

    public ArrayMap<String,List<TabFileItem>> pop(){
        if (history == null || history.isEmpty()) return null;
        return history.pop();
    }

    public void clear(){
        if (history != null) history.clear();
    }
}
