/*
 * Handles the BLinker artist query result by rebuilding the owning ArtistModel's items, converting
 * each BLinkerArtist through SongFactory and handing the finished list to the view.
 */
package app.blinker.model;

import com.telrizo.blinker.enity.BLinkerArtist;
import com.telrizo.blinker.query.IQuery;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.util.SongFactory;

import java.util.List;

class ArtistQueryCallback implements IQuery.QueryCallback {
    final ArtistLoadTask loader;

    ArtistQueryCallback(ArtistLoadTask loader) {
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
     * items is emptied before the null check, so a null result leaves the model with no artists.
     * On the first element that is not a BLinkerArtist, processing stops only when a view exists:
     * with [a1, x, a2], items keeps a1 and no success is sent. Without a view, x is skipped and
     * both artists are kept. Artists converted to null are dropped.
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
            if (list.get(i) != null && list.get(i) instanceof BLinkerArtist) {
                Artist artist = SongFactory.blinkerArtistToArtist(((BLinkerArtist) list.get(i)));
                if (artist != null) {
                    loader.model.items.add(artist);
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
