/*
 * Receives the BLinker album query result and rebuilds the owning AlbumModel's items from it,
 * converting each BLinkerAlbum with SongFactory and passing the list to the view on success.
 */
package app.blinker.model;

import com.telrizo.blinker.enity.BLinkerAlbum;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.entity.Album;
import com.telrizo.music.util.SongFactory;

import java.util.List;

class AlbumQueryCallback implements IQuery.QueryCallback {
    final AlbumLoadTask loader;

    AlbumQueryCallback(AlbumLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {
        if (loader.model.hasView()) {
            loader.model.view.showTip("...");
        }
    }

    /**
     * items is cleared before the null check, so a null result leaves the model empty. At the
     * first element that is not a BLinkerAlbum, the load stops only if a view exists. Example:
     * with [a1, x, a2] and a view, items holds a1 and no success is reported. Without a view, x is
     * skipped and items holds a1 and a2. Albums converted to null are dropped silently.
     */
    @Override
    public void onFinish(List list) {
        if (loader.model.items != null) {
            loader.model.items.clear();
        }
        if (list == null) {
            if (loader.model.hasView()) {
                loader.model.view.showTip("list null");
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i) instanceof BLinkerAlbum) {
                Album album = SongFactory.blinkerAlbumToAlbum(((BLinkerAlbum) list.get(i)));
                if (album != null) {
                    loader.model.items.add(album);
                }
            } else if (loader.model.hasView()) {
                loader.model.view.showTip("...");
                return;
            }
        }
        if (loader.model.view != null) {
          loader.model.view.onBLinkerLoadSuccess(loader.model.items);
        }
    }

}
