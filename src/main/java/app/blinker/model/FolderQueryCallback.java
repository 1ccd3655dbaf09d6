/*
 * Relays the folder query result to the owning FileItemModel's view. An error or a null list shows
 * a tip, any other list goes to onBLinkerLoadSuccess, and nothing happens once the view is gone.
 */
package app.blinker.model;

import com.telrizo.blinker.query.IQuery;

import app.list.callback.TabFileListCallback;

import java.util.List;

class FolderQueryCallback implements IQuery.QueryCallback {
    final FolderLoadRunnable owner;
    FolderQueryCallback(FolderLoadRunnable owner) {
        this.owner = owner;
    }
    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {
        if(owner.owner.hasView())
            owner.owner.view.showTip("load folder error");
    }

    @Override
    public void onFinish(List list) {
        if(owner.owner.hasView()){
            if(list==null){
                owner.owner.view.showTip("load folder error");
                return;
            }
            ((TabFileListCallback)owner.owner.view).onBLinkerLoadSuccess(list);
        }
    }
}
