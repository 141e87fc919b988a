/*
 * Exercises FriendManager through its static saveFriends call and the relation codes its singleton
 * reports per user id. Each test reads relations back right after a save or a blacklist change, so
 * the order of calls within a test determines the expected codes.
 */
package com.zennorix.huijiao.manager;

import static org.junit.Assert.assertEquals;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.bean.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The mutual-follow list from the server is kept locally; users who left it become followers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class FriendManagerTest {

    /**
     * Builds a bare Friend that holds only an id and a nickname, which is all that saveFriends is
     * given here.
     */
    private static Friend friend(int id, String nickname) {
        Friend friend = new Friend();
        friend.setUserId(id);
        friend.setNickname(nickname);
        return friend;
    }

    @Test
    public void savesMutualFollowsAndDemotesThoseNoLongerListed() {
        FriendManager.saveFriends(Arrays.asList(friend(11, "Ann"), friend(12, "Bob")), 1);
        FriendManager manager = FriendManager.getInstance();
        assertEquals(1, manager.getRelation(11));
        assertEquals(1, manager.getRelation(12));
        // Id 13 was never saved, so it reads back as relation 0.
        assertEquals(0, manager.getRelation(13));

        // Saving a list that leaves out 12 moves 12 from 1 to 6, while 11, still listed, keeps 1.
        FriendManager.saveFriends(Collections.singletonList(friend(11, "Ann")), 1);
        assertEquals(1, manager.getRelation(11));
        assertEquals(6, manager.getRelation(12));
    }

    @Test
    public void blacklistingSomeoneWhoBlocksMeKeepsThatTheyDo() {
        Blacker blocker = new Blacker();
        blocker.setTargetUserId(21);
        blocker.setNickname("Cid");
        FriendManager manager = FriendManager.getInstance();
        manager.saveMineInOtherBlackList(Collections.singletonList(blocker));
        assertEquals(3, manager.getRelation(21));

        // Blacklisting 21 turns its code from 3 into 4, and removing it from the blacklist
        // restores 3, so the blocker state saved earlier survives the round trip.
        manager.addBlackList(21);
        assertEquals(4, manager.getRelation(21));
        manager.moveoutBlackList(21);
        assertEquals(3, manager.getRelation(21));
    }
}
