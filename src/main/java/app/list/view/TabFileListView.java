/*
 * List view contract for TabFileItem entries that can also be asked for a Context.
 */
package app.list.view;

import android.content.Context;

import com.telrizo.music.entity.TabFileItem;

public interface TabFileListView  extends ListView2<TabFileItem> {
    Context requestContext();
}
