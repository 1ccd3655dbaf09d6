/*
 * Runnable started by StyleBrowserModel.loadMoreData. Only while BLinker is requesting, it asks
 * the BLinker requester for the style's songs by name and passes this loader to a
 * BLinkerQueryCallback2 for the reply.
 */
package app.browser.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.music.entity.Style;

class StyleSongLoader implements Runnable {
    final StyleBrowserModel model;
    final Style style;

    StyleSongLoader(StyleBrowserModel model, Style style) {
        this.model = model;
        this.style = style;
    }

    @Override
    public void run() {
        if (BLinkerControlImpl.getInstant().isRequesting()) {
            BLinkerControlImpl.getInstant().getbLinkerRequester().getStyleSongByStyle(new BLinkerQueryCallback2(this), style.getName());
        }
    }
}
