/*
 * List callback for Style items, adding no methods.
 */
package app.list.callback;

import com.telrizo.music.entity.Style;

public interface StyleListCallback extends ListCallback<Style> {
}
