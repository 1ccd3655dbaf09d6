/*
 * Presenter for a style list that only supplies its model and a StylePresenterListener bound to
 * itself. Start and detach do nothing, so the view is reached only through the listener's
 * forwarding.
 */
package app.list.presenter2;

import app.list.callback.StyleListCallback;
import app.blinker.model.StyleModel;
import app.list.view.StyleListView;

import com.telrizo.music.entity.Style;
import com.telrizo.music.util.LogUtil;

public class StylePresenterImpl extends BasePresenter<StyleModel, Style,
        StyleListView, StyleListCallback> {
    static {
        LogUtil.addLogKey("StylePresenterImpl", true);
    }

    @Override
    public void start(StyleListView view) {
    }

    @Override
    public void onViewDetach() {
    }

    @Override
    protected StyleListCallback createCallback() {
        return new StylePresenterListener(this);
    }

    @Override
    protected StyleModel createModel() {
        return new StyleModel();
    }
}
