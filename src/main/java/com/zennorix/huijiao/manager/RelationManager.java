/*
 * Adds friend-request storage to FriendManager, working through FriendRequestDao with the
 * signed-in user's id. Saving replaces requests per target user: any stored request for the same
 * target is deleted before the new one is created. SQL errors are logged for each request, so one
 * failure does not stop the rest.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.dao.FriendRequestDao;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.List;

/** The relation store under the name RelationManager: the one FriendManager instance. */
public class RelationManager extends FriendManager {

    RelationManager() {
    }

    public static RelationManager getInstance() {
        // The cast works only if FriendManager's instance was built as a RelationManager;
        // otherwise it throws ClassCastException.
        return (RelationManager) FriendManager.getInstance();
    }

    public void deleteFriendRequest(FriendRequestNew request) {
        // The null check lets saveFriendRequest pass in the lookup result directly when nothing is
        // stored for that target.
        if (request == null) {
            return;
        }
        try {
            FriendRequestDao.getInstance().delete(request);
        } catch (SQLException e) {
            AppLogUtil.e("RelationManager", "deleteFriendRequest", e);
        }
    }

    /** Stores the signed-in user's friend requests, replacing a stored one from the same user. */
    public void saveFriendRequest(List<FriendRequestNew> requests) {
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRequestDao dao = FriendRequestDao.getInstance();
        for (FriendRequestNew request : requests) {
            // Two requests for the same target in one list: the second deletes the first just
            // created, so only the second remains.
            deleteFriendRequest(dao.getFriendRequest(myUserId, request.getTargetUserId()));
            // The current user is set before create so that later per-user lookups and
            // clearMyAllFriendRequest find the row.
            request.setBelongUserId(myUserId);
            try {
                dao.create(request);
            } catch (SQLException e) {
                AppLogUtil.e("RelationManager", "saveFriendRequest", e);
            }
        }
    }

    /** Deletes every friend request stored for the signed-in user. */
    public void clearMyAllFriendRequest() {
        List<FriendRequestNew> requests = FriendRequestDao.getInstance().gerFriendRequest(UserConfig2.getMyUserIdInt());
        // A null result from the dao leaves nothing to delete.
        if (requests != null) {
            for (FriendRequestNew request : requests) {
                deleteFriendRequest(request);
            }
        }
    }
}
