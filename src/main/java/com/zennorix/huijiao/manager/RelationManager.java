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
        return (RelationManager) FriendManager.getInstance();
    }

    public void deleteFriendRequest(FriendRequestNew request) {
        if (request == null) {
            return;
        }
        try {
            FriendRequestDao.getInstance().delete(request);
        } catch (SQLException e) {
            AppLogUtil.e("RelationManager", "deleteFriendRequest", e);
        }
    }

    /** Deletes every friend request stored for the signed-in user. */
    public void clearMyAllFriendRequest() {
        List<FriendRequestNew> requests = FriendRequestDao.getInstance().gerFriendRequest(UserConfig2.getMyUserIdInt());
        if (requests != null) {
            for (FriendRequestNew request : requests) {
                deleteFriendRequest(request);
            }
        }
    }
}
