/*
 * Runs after a delete of the currently playing song has been attempted. If the delete succeeded
 * and the song was in the queue, it either stops playback (when the queue held only that song) or
 * removes the entry and restarts play on a neighbouring position. It then clears the service's
 * isDeleteCurrentSongFunctionRunning flag.
 */
package com.telrizo.music.service;

import com.telrizo.music.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import app.queue.QueueItem;
import io.reactivex.functions.Consumer;

class DeleteCurrentSongConsumer implements Consumer<Boolean> {
    final MediaPlayerService service;

    DeleteCurrentSongConsumer(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void accept(Boolean aBoolean) {
        // Look the song up before anything is removed; a result of -1 means it is not queued, and
        // then nothing below runs.
        int r = service.getPositionInSongList(service.playingSong.getId(), service.getQueue());
        if (aBoolean && r != -1) {
            // With a single-entry queue there is nothing left to play after removal.
            if (service.getQueue().length == 1) {
                service.stopAndReset();//如果只有一首，则删除后 要停止播放状态
            } else {
                // The original index is kept for removal while r may shift back. For example, a
                // queue of 5 with the song at index 4 removes index 4 and plays index 3. At index
                // 2, it removes index 2, and index 2 then holds the song that followed.
                int removeIndex = r;
                //删除的是最后一首时，改为播放前一首
                r = (r == (service.getQueue().length - 1)) ? r - 1 : r;
                // For player flag 4, the service's folder list is edited in place. For every other
                // flag, a new Long array is built without the entry and the song id at r is
                // played.
                if (service.playerFlag == 4) {
                    service.getFolderMusicList().remove(removeIndex);
                    EventBus.getDefault().post(new QueueItem(service.playerFlag, service.playingSong));
                    service.play(service, service.getFolderMusicList(), r, service.playerFlag);
                } else {
                    Long[] queue = (Long[]) CommonUtil.remove(service.getQueue(), removeIndex);
                    EventBus.getDefault().post(new QueueItem(service.playerFlag, service.playingSong));
                    service.play(service, queue, queue[r], service.playerFlag);
                }
            }
        }
        // Reset on every path, including a failed delete or a song missing from the queue.
        service.isDeleteCurrentSongFunctionRunning = false;
    }
}
