/*
 * List callback for PathItem entries, adding no methods.
 */
package app.list.callback;

import com.telrizo.music.entity.PathItem;

public interface DataListCallback extends ListCallback<PathItem> {
}
