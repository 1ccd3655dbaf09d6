/*
 * List view contract for Style items, adding no methods.
 */
package app.list.view;

import com.telrizo.music.entity.Style;

public interface StyleListView extends ListView2<Style> {
}
