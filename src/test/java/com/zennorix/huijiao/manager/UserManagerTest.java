/*
 * Checks how UserManager stores User rows and its two read paths over them. getUserInfo returns
 * the stored user. getUser also consults a FriendRelation row whose belongUserId is the current
 * user's id. The second test creates and updates that row directly through FriendRelationDao, so
 * its belongUserId must equal UserConfig2.getMyUserIdInt() for the remark to apply.
 */
package com.zennorix.huijiao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.FriendRelationDao;
import com.zennorix.huijiao.utils.UserConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Users are kept in the local ORMLite database and read back, with a friend's remark name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class UserManagerTest {

    private static User user(int id, String nickname) {
        User user = new User();
        user.setUserId(id);
        user.setNickname(nickname);
        user.setCity("北京");
        return user;
    }

    @Test
    public void storesUsersAndUpdatesThemInPlace() throws Exception {
        UserManager manager = UserManager.getInstance();
        // Id 42 has no row before the first update, so the lookup yields null.
        assertNull(manager.getUserInfo(42));
        manager.updateUser(user(42, "Ann"));
        // A second updateUser with the same id overwrites the nickname rather than adding a row,
        // and the city set by the helper still reads back.
        manager.updateUser(user(42, "Anna"));
        assertEquals("Anna", manager.getUserInfo(42).getNickname());
        assertEquals("北京", manager.getUserInfo(42).getCity());
    }

    @Test
    public void aFriendsRemarkNameReplacesTheNicknameOnlyForRelationOne() throws Exception {
        UserManager manager = UserManager.getInstance();
        manager.updateUser(user(7, "Bob"));
        FriendRelation relation = new FriendRelation();
        relation.setBelongUserId(UserConfig2.getMyUserIdInt());
        relation.setTargetUserId(7);
        relation.setRelation(1);
        relation.setRemarkName("Bobby");
        // The relation row goes in through the DAO, not a manager, and getUser picks it up on its
        // next read.
        FriendRelationDao.getInstance().create(relation);
        assertEquals("Bobby", manager.getUser(7).getNickname());
        // getUserInfo ignores the remark name and returns the stored nickname.
        assertEquals("Bob", manager.getUserInfo(7).getNickname());

        // Setting the relation from 1 to 2 and updating the row makes getUser fall back to the
        // stored nickname.
        relation.setRelation(2);
        FriendRelationDao.getInstance().update(relation);
        assertEquals("Bob", manager.getUser(7).getNickname());
    }
}
