/*
 * Runnable that asks the BLinker requester for the style list and passes a StyleQueryCallback that
 * fills this task's StyleModel.
 */
package app.blinker.model;

import com.telrizo.blinker.impl.BLinkerControlImpl;

class StyleLoadTask implements Runnable {

    final StyleModel model;

    StyleLoadTask(StyleModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        BLinkerControlImpl
                .getInstant()
                .getbLinkerRequester()
                .getStyleList(new StyleQueryCallback(this));
    }
}
