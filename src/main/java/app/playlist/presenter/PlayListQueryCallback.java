/*
 * Forwards the result of a remote BLinker playlist query to the controller's handler: a finished
 * list as message 7, an error as message 8 with no object; loading events are ignored.
 */
package app.playlist.presenter;

import android.os.Message;

import com.telrizo.blinker.query.IQuery;

import java.util.List;

class PlayListQueryCallback implements IQuery.QueryCallback {
    final PlayListController.FetchPlayListsFromBLinker owner;

    PlayListQueryCallback(PlayListController.FetchPlayListsFromBLinker owner) {
        this.owner = owner;
    }

    public void onLoading() {
    }

    /**
     * The raw list is passed unchecked; the handler's case 7 casts it to List<PlayList>.
     */
    public void onFinish(List list) {
        Message msg = new Message();
        msg.what = 7;
        msg.obj = list;
        this.owner.controller.handler.sendMessage(msg);
    }

    public void onError() {
        Message msg = new Message();
        msg.what = 8;
        this.owner.controller.handler.sendMessage(msg);
    }
}
