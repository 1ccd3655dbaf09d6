/*
 * List callback for TabFileItem entries that can also be asked for a Context.
 */
package app.list.callback;

import android.content.Context;

import com.telrizo.music.entity.TabFileItem;

public interface TabFileListCallback extends ListCallback<TabFileItem> {
    Context requestContext();
}
