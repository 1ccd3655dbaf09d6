/*
 * List view contract for PathItem entries, adding no methods.
 */
package app.list.view;

import com.telrizo.music.entity.PathItem;

public interface DataListView extends ListView2<PathItem> {
}
