package com.telrizo.music.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The play queue and the order the play modes give it. Modes: 0 in order, 1 shuffle, 2 repeat one,
 * 3 repeat all, 4 single (the service stops after the song). Every look-up answers an id of the
 * queue, or -1 when there is none; only setQueue, removeRandomId, updatePlayMode, clear and the
 * start of a shuffle round change anything, so a peek and the following move agree.
 * <p>
 * Shuffle plays each id once per round in a random order: removeRandomId (called when a song is
 * opened in shuffle mode) takes it out of the round. When the round is used up, the next look-up
 * starts a new one without the song just played; until then previous goes back through the round.
 * <p>
 * Folder jump (setFolderJump, for the player flags 4 folder, 10 style, 2 artist and 3 album, as in
 * FolderJumpFunction) makes the end of the queue answer -1 for next, so that the service jumps to
 * the next folder, artist, album or style instead of wrapping round.
 */
public class MediaPlayUtil {
    private static final int MODE_IN_ORDER = 0;
    private static final int MODE_SHUFFLE = 1;
    private static final int MODE_REPEAT_ONE = 2;
    private static final int MODE_REPEAT_ALL = 3;
    private static final int MODE_SINGLE = 4;
    private static final int[] FOLDER_JUMP_FLAGS = {4, 10, 2, 3};

    private Long[] queue = new Long[0];
    private int playMode = MODE_IN_ORDER;
    private int playerFlag = -1;
    private boolean folderJump = false;
    // ids of the shuffle round not played yet, in the order they will play
    private final List<Long> randomIds = new ArrayList<>();
    // ids of the shuffle round played so far, in the order they played
    private final List<Long> playedIds = new ArrayList<>();
    private final Random random = new Random();

    public synchronized void setQueue(Long[] ids, Long currentId) {
        Long[] newQueue = ids == null ? new Long[0] : Arrays.copyOf(ids, ids.length);
        List<Long> newIds = Arrays.asList(newQueue);
        if (Arrays.asList(queue).containsAll(newIds)) {
            // the same queue or a part of it: the shuffle round goes on
            randomIds.retainAll(newIds);
            playedIds.retainAll(newIds);
        } else {
            startRound(newIds, null);
        }
        queue = newQueue;
        markPlayed(currentId);
    }

    public synchronized Long[] getQueue() {
        return queue;
    }

    public synchronized int getQueueSize() {
        return queue.length;
    }

    public int getPosition(Long id, Long[] ids) {
        if (id == null || ids == null) {
            return -1;
        }
        for (int i = 0; i < ids.length; i++) {
            if (id.equals(ids[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The song after id when the user asks for the next one: shuffle takes the round's next id,
     * every other mode the next id of the queue, round to the first after the last (-1 there with
     * folder jump).
     */
    public synchronized Long getNextId(int mode, Long id) {
        if (mode == MODE_SHUFFLE) {
            return randomNext(id);
        }
        return followingId(id, true);
    }

    /**
     * The song after id when id has played to its end: in order stops after the last (-1), repeat
     * one plays id again, repeat all goes round, shuffle takes the round's next id and single
     * stops (-1). With folder jump the end of the queue answers -1.
     */
    public synchronized Long getAutoNextId(int mode, Long id) {
        switch (mode) {
            case MODE_SHUFFLE:
                return randomNext(id);
            case MODE_REPEAT_ONE:
                return getPosition(id, queue) == -1 ? -1L : id;
            case MODE_REPEAT_ALL:
                return followingId(id, true);
            case MODE_SINGLE:
                return -1L;
            default:
                return followingId(id, false);
        }
    }

    /**
     * The song that will follow id at its end, for the gapless look-ahead.
     */
    public Long getNextSongId(int mode, Long id) {
        return getAutoNextId(mode, id);
    }

    /**
     * The song before id: in shuffle the one played before it in this round, otherwise (and when
     * there is none) the id before it in the queue, round to the last from the first.
     */
    public synchronized Long getPreviousId(int mode, Long id) {
        int position = getPosition(id, queue);
        if (position == -1) {
            return -1L;
        }
        if (mode == MODE_SHUFFLE) {
            int played = playedIds.indexOf(id);
            if (played > 0) {
                return playedIds.get(played - 1);
            }
        }
        return queue[position == 0 ? queue.length - 1 : position - 1];
    }

    public Long peekNextId(int mode, Long id) {
        return getNextId(mode, id);
    }

    public Long peekPreviousId(int mode, Long id) {
        return getPreviousId(mode, id);
    }

    /**
     * Takes id out of the shuffle round; false when it was not waiting in it.
     */
    public synchronized boolean removeRandomId(Long id) {
        if (!randomIds.contains(id)) {
            return false;
        }
        markPlayed(id);
        return true;
    }

    /**
     * A change into shuffle starts a new round after the playing song.
     */
    public synchronized void updatePlayMode(int mode, Long currentId) {
        if (mode == MODE_SHUFFLE && playMode != MODE_SHUFFLE) {
            startRound(Arrays.asList(queue), currentId);
        }
        playMode = mode;
    }

    public synchronized void setPlayMode(int mode) {
        playMode = mode;
    }

    public synchronized void setPlayerFlag(int flag) {
        playerFlag = flag;
    }

    public synchronized void setFolderJump(boolean open) {
        folderJump = open;
    }

    public synchronized void clear() {
        queue = new Long[0];
        randomIds.clear();
        playedIds.clear();
    }

    private boolean isFolderJump() {
        if (folderJump) {
            for (int flag : FOLDER_JUMP_FLAGS) {
                if (flag == playerFlag) {
                    return true;
                }
            }
        }
        return false;
    }

    private Long followingId(Long id, boolean wrap) {
        int position = getPosition(id, queue);
        if (position == -1) {
            return -1L;
        }
        if (position < queue.length - 1) {
            return queue[position + 1];
        }
        return wrap && !isFolderJump() ? queue[0] : -1L;
    }

    private Long randomNext(Long id) {
        if (getPosition(id, queue) == -1) {
            return -1L;
        }
        if (randomIds.isEmpty() && queue.length > 1) {
            // the round is used up: folder jump moves on, otherwise a new round starts without id
            if (isFolderJump()) {
                return -1L;
            }
            startRound(Arrays.asList(queue), id);
        }
        for (Long randomId : randomIds) {
            if (!randomId.equals(id)) {
                return randomId;
            }
        }
        // a queue of one song
        return isFolderJump() ? -1L : id;
    }

    private void startRound(List<Long> ids, Long currentId) {
        randomIds.clear();
        playedIds.clear();
        randomIds.addAll(ids);
        Collections.shuffle(randomIds, random);
        if (currentId != null && randomIds.remove(currentId)) {
            playedIds.add(currentId);
        }
    }

    private void markPlayed(Long id) {
        if (id == null || getPosition(id, queue) == -1) {
            return;
        }
        randomIds.remove(id);
        if (!playedIds.contains(id)) {
            playedIds.add(id);
        }
    }
}
