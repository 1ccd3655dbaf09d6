/*
 * Chooses how a song is deleted from the service's current playerFlag and returns whether the
 * delete succeeded. It is the Boolean that DeleteCurrentSongConsumer checks before reshaping the
 * queue.
 */
package com.telrizo.music.service;

import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.PlayListManager;

import io.reactivex.functions.Function;

class DeleteSongFunction implements Function<Song, Boolean> {
    final MediaPlayerService service;

    DeleteSongFunction(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public Boolean apply(Song s) throws Exception {

        // Flags 1, 2, 3, 10 and 18 share the local delete. Flags 7 and 11 both use deleteInOfften.
        // Flag 6 goes through PlayListManager.updateMyLove with true as its last argument.
        switch (service.playerFlag) {
            case 1:
            case 2:
            case 3:
            case 10:
            case 18:
                return service.deleteInLocal(s);
            case 4:
                return service.deleteInFolder(s);
            case 5:
                return service.deleteInPlayList(s);
            case 11:
                return service.deleteInOfften(s);
            case 7:
                return service.deleteInOfften(s);
            case 6:
                return PlayListManager.getInstant().updateMyLove(s, service.playerFlag, true);
            // Any other flag deletes nothing and reports failure, so the consumer leaves the queue
            // as is.
            default:
                return false;
        }
    }
}
