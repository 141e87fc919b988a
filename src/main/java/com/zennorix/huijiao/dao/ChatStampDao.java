/*
 * Looks up the ChatStamp row for an owner and target user pair, through a lazily created
 * singleton.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.ChatStamp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class ChatStampDao extends BaseDao<ChatStamp> {
    private static volatile ChatStampDao instance;
    private ChatStampDao() {
    }

    public static ChatStampDao getInstance() {
        if (null == instance) {
            synchronized (ChatStampDao.class) {
                if (null == instance) {
                    instance = new ChatStampDao();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches a Dao on each call and returns the first row whose belongUserId and targetUserId
     * both match, or null when none exists or the query throws SQLException.
     */
    public ChatStamp getChatStamp(int belongUserId, int targetUserId) {
        try {
            Dao<ChatStamp, Integer> dao = GreetStatusDao.getDaoI(ChatStamp.class);
            QueryBuilder<ChatStamp, Integer> builder = dao.queryBuilder();
            builder.where().eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId);
            return builder.queryForFirst();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return null;
    }

}
