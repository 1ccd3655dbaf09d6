/*
 * Checks how MediaPlayUtil picks the next and previous song id in a fixed four-id queue, for each
 * play mode, without running the service. Each test builds its own util through queue, with 10 as
 * the current id, and -1 is the value that means playback stops. Shuffle is driven as the service
 * drives it: each id is removed from the random pool once it is chosen.
 */
package com.telrizo.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** The play-mode order rules of the queue: 0 in order, 1 shuffle, 2 repeat one, 3 repeat all, 4 single. */
public class MediaPlayUtilTest {
    private static final Long[] QUEUE = {10L, 20L, 30L, 40L};

    private static MediaPlayUtil queue(int flag, boolean folderJump) {
        MediaPlayUtil util = new MediaPlayUtil();
        util.setPlayerFlag(flag);
        util.setFolderJump(folderJump);
        util.setQueue(QUEUE, 10L);
        return util;
    }

    @Test
    public void nextPreviousAndEndOfTrackPerMode() {
        MediaPlayUtil util = queue(1, false);
        for (int mode : new int[]{0, 2, 3, 4}) {
            assertEquals(20L, (long) util.getNextId(mode, 10L));
            // In every mode except shuffle, a manual next or previous wraps around. Id 40 is last,
            // so next gives 10, and previous of 10 gives 40.
            assertEquals("next goes round", 10L, (long) util.getNextId(mode, 40L));
            assertEquals("previous goes round", 40L, (long) util.getPreviousId(mode, 10L));
        }
        assertEquals(20L, (long) util.getAutoNextId(0, 10L));
        // End of track differs from a manual next: in order (mode 0) gives -1 after 40 instead of
        // wrapping.
        assertEquals("in order stops after the last", -1L, (long) util.getAutoNextId(0, 40L));
        assertEquals("repeat one", 30L, (long) util.getAutoNextId(2, 30L));
        assertEquals("repeat all goes round", 10L, (long) util.getAutoNextId(3, 40L));
        assertEquals("single stops", -1L, (long) util.getAutoNextId(4, 10L));
        assertEquals("an id out of the queue", -1L, (long) util.getNextId(0, 99L));
        assertEquals(2, util.getPosition(30L, util.getQueue()));
    }

    @Test
    public void shufflePlaysEachSongOncePerRoundAndGoesBackTheWayItCame() {
        MediaPlayUtil util = queue(1, false);
        util.updatePlayMode(1, 10L);
        Set<Long> round = new HashSet<>();
        Long id = 10L;
        round.add(id);
        Long[] played = new Long[QUEUE.length];
        played[0] = id;
        for (int i = 1; i < QUEUE.length; i++) {
            Long next = util.getAutoNextId(1, id);
            assertEquals("a peek and the move agree", next, util.peekNextId(1, id));
            assertTrue("each song once per round", round.add(next));
            util.removeRandomId(next); // the service opens it
            id = next;
            played[i] = id;
        }
        // Walking back from the last id played: in shuffle, previous must return the id picked
        // before it, not its neighbour in the queue.
        for (int i = QUEUE.length - 1; i > 0; i--) {
            assertEquals(played[i - 1], util.getPreviousId(1, played[i]));
        }
        // After four picks the round is used up, so this pick starts a new round, and it must not
        // repeat id, the song just finished.
        Long first = util.getAutoNextId(1, id);
        assertNotEquals("a new round begins without the song just played", id, first);
        assertTrue(round.contains(first));
    }

    @Test
    public void folderJumpEndsTheQueueForFolderArtistAlbumAndStyle() {
        // With folder jump on, these flags give -1 at the end under repeat all (3), while from 20
        // the next id is still 30.
        for (int flag : new int[]{4, 2, 3, 10}) {
            MediaPlayUtil util = queue(flag, true);
            assertEquals(-1L, (long) util.getNextId(3, 40L));
            assertEquals(-1L, (long) util.getAutoNextId(3, 40L));
            assertEquals(30L, (long) util.getAutoNextId(3, 20L));
        }
        // Flag 1 wraps even with folder jump on, and flag 4 wraps when folder jump is off.
        assertEquals("the whole library goes round", 10L, (long) queue(1, true).getAutoNextId(3, 40L));
        assertEquals(10L, (long) queue(4, false).getAutoNextId(3, 40L));
    }
}
