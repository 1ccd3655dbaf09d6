/*
 * Receives the BLinker style query result for a StyleLoadTask, replaces the StyleModel's items
 * with converted styles, and reports success or a tip to its view.
 */
package app.blinker.model;

import com.telrizo.blinker.enity.BLinkerStyle;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.entity.Style;
import com.telrizo.music.util.SongFactory;
import app.list.callback.StyleListCallback;

import java.util.List;

class StyleQueryCallback implements IQuery.QueryCallback {

    final StyleLoadTask loader;

    StyleQueryCallback(StyleLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFinish(List list) {
        // Items are cleared before the null check, so a null result leaves the model empty.
        if (loader.model.items != null) {
            loader.model.items.clear();
        }
        if (list == null) {
            if (loader.model.hasView()) {
                loader.model.view.showTip("list null");
            }
            return;
        }
        // Each BLinkerStyle is converted and appended, and a null conversion is skipped. Any other
        // entry ends the load with a tip when a view is attached, leaving items partly filled.
        // With no view, that entry is skipped.
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object != null && object instanceof BLinkerStyle) {
                Style dto = SongFactory.blinkerStlyeToStlye((BLinkerStyle) object);
                if (dto != null) {
                    loader.model.items.add(dto);
                }
            } else if (loader.model.hasView()) {
                loader.model.view.showTip("...");
                return;
            }
        }
        StyleListCallback view = (StyleListCallback) loader.model.view;
        if (view != null) {
            // Hands over the model's own items list, not a copy.
            view.onBLinkerLoadSuccess(loader.model.items);
        }
    }

    @Override
    public void onError() {
        if (loader.model.hasView()) {
            loader.model.view.showTip("...");
        }
    }

}
