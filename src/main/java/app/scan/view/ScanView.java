/*
 * Screen contract for scanning that shows results, the paths remaining after removal, the
 * select-all check state, and loading.
 */
package app.scan.view;

import android.util.ArrayMap;

import com.telrizo.base.LoadingView;
import com.telrizo.music.entity.ScanFile;

import java.util.List;

public interface ScanView extends LoadingView {
    void onDataSetChange(ArrayMap<String,List<ScanFile>> result);

    void onRemoveSuccess(String[] paths);

    void showCheck(boolean check);
}
