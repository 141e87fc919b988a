/*
 * Reads and writes chat message rows (ChatNote) through an ORMLite Dao obtained from
 * GreetStatusDao.getDaoI, behind a lazily created singleton. Each conversation query matches both
 * directions of a pair under one owner: rows owned by belongUserId that the other user sent to the
 * owner, or that the owner sent to the other user. Rows with isStrangerChat set to 1 form a
 * separate set with their own save, read, delete and convert methods, and
 * updateStrangerChat2NormalChat moves them into the normal set. The paged readers, the stranger
 * count and the stranger save share one QueryBuilder made in the constructor, while most other
 * methods fetch a Dao and builder per call.
 */
package com.zennorix.huijiao.dao;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChatDao extends BaseDao<ChatNote> {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ChatDao instance2;

    private Dao<ChatNote, Integer> chatDao;
    private int myUserId;
    /**
     * Shared by getChatRecords, RefreshChatRecords, getSendRecordsOfMeSize and
     * saveStrangerIfNotExist; offset and limit set by one call stay on it for the next, which is
     * why the unpaged users clear them first.
     */
    private QueryBuilder<ChatNote, Integer> chatQueryBuilder;

    /**
     * Runs once through getInstance; if getDaoI throws, chatDao and chatQueryBuilder stay null and
     * isReady keeps returning false, since nothing else assigns them.
     */
    private ChatDao() {
        myUserId = UserConfig2.getMyUserIdInt();
        try {
            chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            chatQueryBuilder = chatDao.queryBuilder();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks instance2 once without the lock and again inside it, so only the first callers
     * contend and a single ChatDao is built.
     */
    public static ChatDao getInstance() {
        if (null == instance2) {
            synchronized (ChatDao.class) {
                if (null == instance2) {
                    instance2 = new ChatDao();
                }
            }
        }
        return instance2;
    }
    /**
     * True only when the constructor obtained both the Dao and the shared builder.
     */
    private boolean isReady() {
        return chatDao != null && chatQueryBuilder != null;
    }

    /**
     * Returns one page of a normal conversation, newest first by id: offset skips that many of the
     * newest rows and limit caps the page, so offset 20 and limit 20 give the 21st to 40th most
     * recent messages. The result is never null; it is empty when not ready or when the query
     * fails.
     */
    public List<ChatNote> getChatRecords(int belongUserId, int sendFromUserId,long offset,long limit) {
        List<ChatNote> list = new ArrayList<>();
        try {
            if (isReady()) {
                chatQueryBuilder.offset(offset);
                chatQueryBuilder.limit(limit);
                chatQueryBuilder.orderBy("id", false);
                // Matches (owner, other to owner) or (owner, owner to other), each excluding rows
                // whose isStrangerChat is 1; each nested and/or combines the clauses built inside
                // its own call.
                Where<ChatNote, Integer> where = chatQueryBuilder.where();
                where.or(
                        where.and(
                                where.eq("belongUserId", belongUserId),
                                where.eq("fromUserId", sendFromUserId),
                                where.eq("toUserId", belongUserId),
                                where.ne("isStrangerChat",1)
                        ),
                        where.and(
                                where.eq("belongUserId", belongUserId),
                                where.eq("fromUserId", belongUserId),
                                where.eq("toUserId", sendFromUserId),
                                where.ne("isStrangerChat",1)
                        )
                );
                list.addAll(chatQueryBuilder.query());
            }
        } catch (Exception e) {
            AppLogUtil.info("ChatDao","getChatRecords Exception "+e);
        }
        return list;
    }

    /**
     * Uses its own Dao and builder, so paging left on the shared builder does not affect it.
     * Sorting by id descending and taking the first row gives the highest id in either direction,
     * stranger rows included. Returns null when nothing matches or the query fails.
     */
    public ChatNote getLastChatRecord(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            QueryBuilder<ChatNote, Integer> chatQueryBuilder = chatDao.queryBuilder();
            chatQueryBuilder.orderBy("id", false);
            // The owner test is factored out here: owner AND (owner to other OR other to owner),
            // which selects the same rows as the OR-of-ANDs form used elsewhere.
            Where<ChatNote, Integer> where = chatQueryBuilder.where();
            where.and(
                    where.eq("belongUserId", belongUserId),
                    where.or(
                            where.and(
                                    where.eq("fromUserId", belongUserId),
                                    where.eq("toUserId", targetUserId)
                            ),
                            where.and(
                                    where.eq("fromUserId", targetUserId),
                                    where.eq("toUserId", belongUserId)
                            )
                    )
            );
            return chatQueryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes both directions of the pair for the owner with no isStrangerChat condition, so the
     * pair's stranger rows are removed too; errors are only printed.
     */
    public void clearChatRecord(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            DeleteBuilder<ChatNote, Integer> chatDeleteBuilder = chatDao.deleteBuilder();
            Where<ChatNote, Integer> where = chatDeleteBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId)),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("toUserId", targetUserId),
                            where.eq("fromUserId", belongUserId))
            );
            chatDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /**
     * Removes only an incoming row: the owner must be the receiver, hisId the sender, and
     * chatMsgId must equal id. A message the owner sent with the same chatMsgId is not matched.
     */
    public void delete(int belongId, int hisId, long id) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            DeleteBuilder<ChatNote, Integer> chatDeleteBuilder = chatDao.deleteBuilder();
            Where<ChatNote, Integer> where = chatDeleteBuilder.where();
            where.and(
                    where.eq("belongUserId", belongId),
                    where.eq("fromUserId", hisId),
                    where.eq("toUserId", belongId),
                    where.eq("chatMsgId", id));
            chatDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Inserts chatNote unless a non-stranger row already exists for the logged-in user, read at
     * call time rather than taken from chatNote, with the same chatMsgId and timestamp. A stranger
     * row with that key does not block the insert.
     */
    public void saveIfNotExist(ChatNote chatNote) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            QueryBuilder<ChatNote, Integer> chatQueryBuilder = chatDao.queryBuilder();
            // 判断下这个消息记录是否存在
            Where<ChatNote, Integer> where = chatQueryBuilder.where();
            where.and(
                    where.eq("belongUserId", UserConfig2.getMyUserIdInt()),
                    where.eq("chatMsgId", chatNote.getChatMsgId()),
                    where.eq("timestamp", chatNote.getTimestamp()),
                    where.ne("isStrangerChat",1)
            );
            ChatNote chat = chatQueryBuilder.queryForFirst();
            if (chat == null) {
                // create comes from BaseDao; a failure of either the lookup or the insert is
                // logged and swallowed.
                create(chatNote);
            }
        } catch (SQLException e) {
            AppLogUtil.error("ChatDao", e);
        }
    }

    /**
     * Delegates to update from BaseDao; an SQLException is printed and not rethrown.
     */
    public void updateChatRecord(ChatNote chatNote) {
        try {
            update(chatNote);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets readed to true on every row of the pair in both directions, stranger rows included,
     * since there is no isStrangerChat condition; any Exception is caught and logged.
     */
    public void updataReaded(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            UpdateBuilder<ChatNote, Integer> chatUpdateBuilder = chatDao.updateBuilder();
            chatUpdateBuilder.updateColumnValue("readed", true);
            Where<ChatNote, Integer> where = chatUpdateBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId)),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", belongUserId),
                            where.eq("toUserId", targetUserId))
            );
            chatUpdateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.info("ChatDao","updataReaded Exception "+e);

        }


    }
    /**
     * Reloads the newest refreshCount rows (offset reset to 0, id descending); refreshCount 30
     * returns up to the 30 latest messages. Unlike getChatRecords it requires isStrangerChat to
     * equal 0 rather than differ from 1, and it returns null instead of an empty list when not
     * ready or on failure.
     */
    @Nullable
    public List<ChatNote> RefreshChatRecords(int belongUserId, int sendFromUserId,int refreshCount) {
        try {
            if (isReady()) {
                chatQueryBuilder.offset(0L);
                chatQueryBuilder.limit((long) refreshCount);
                chatQueryBuilder.orderBy("id", false);
                Where<ChatNote, Integer> where = chatQueryBuilder.where();
                where.or(
                        where.and(
                                where.eq("belongUserId", belongUserId),
                                where.eq("fromUserId", sendFromUserId),
                                where.eq("toUserId", belongUserId),
                                where.eq("isStrangerChat",0)
                ),
                        where.and(
                                where.eq("belongUserId", belongUserId),
                                where.eq("fromUserId", belongUserId),
                                where.eq("toUserId", sendFromUserId),
                                where.eq("isStrangerChat",0)
                        )
                );
                return chatQueryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.info("ChatDao","refreshChatRecords Exception "+e);
        }
        return null;
    }
    /**
     * 统计我发给该陌生人的消息条数，查询失败时返回10
     */
    public int getSendRecordsOfMeSize(int sendToUserId){

        // Counts only messages sent by the current user, read at call time. There is no
        // belongUserId condition.
        Where<ChatNote, Integer> where = chatQueryBuilder.where();
        try {
            // Paging left by an earlier paged read would otherwise cut the count short, so offset
            // and limit are cleared.
            chatQueryBuilder.offset((Long) null);
            chatQueryBuilder.limit((Long) null);
            where.and(
                    where.eq("fromUserId", UserConfig2.getMyUserIdInt()),
                    where.eq("toUserId", sendToUserId),
                    where.eq("isStrangerChat", 1)
            );
            // Counts by loading every matching row and taking the list size.
            return chatQueryBuilder.query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 10;
    }

    /**
     * Null input returns without touching the database. The duplicate check keys on isStrangerChat
     * 1, chatMsgId and timestamp with no owner condition, so an existing stranger row of any owner
     * with that key prevents the insert. SQLException propagates to saveStrangerChatRecord.
     */
    private void saveStrangerIfNotExist(ChatNote chatNote) throws SQLException{
        if (chatNote == null){
            return;
        }
        // Cleared so that paging from an earlier read on the shared builder does not apply to this
        // lookup.
        chatQueryBuilder.offset((Long) null);
        chatQueryBuilder.limit((Long) null);
        Where<ChatNote, Integer> where = chatQueryBuilder.where();
        where.and(
                where.eq("isStrangerChat", 1),
                where.eq("chatMsgId", chatNote.getChatMsgId()),
                where.eq("timestamp", chatNote.getTimestamp())
        );
        ChatNote chat = chatQueryBuilder.queryForFirst();
        if (chat == null) {
            create(chatNote);
        }

    }

    /**
     * Flags the note as a stranger message before the check, so the stored row lands in the
     * stranger set and is found by the isStrangerChat condition of the duplicate lookup on later
     * saves.
     */
    public void saveStrangerChatRecord(ChatNote chatNote){
        try {
            if (chatNote != null){
                chatNote.setIsStrangerChat(1);
            }
            saveStrangerIfNotExist(chatNote);
        } catch (SQLException e){
            e.printStackTrace();

        }
    }

    /**
     * Returns all of the pair's stranger rows oldest first (ascending id) with no paging, the
     * reverse of the normal readers; a failure yields an empty list.
     */
    public List<ChatNote> getChatRecordsStranger(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            QueryBuilder<ChatNote, Integer> chatQueryBuilder = chatDao.queryBuilder();
            chatQueryBuilder.orderBy("id", true);
            Where<ChatNote, Integer> where = chatQueryBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId),
                            where.eq("isStrangerChat", 1)
                    ),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", belongUserId),
                            where.eq("toUserId", targetUserId),
                            where.eq("isStrangerChat", 1)
                    )
            );
            return chatQueryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.error("ChatDao", e);
        }
        return new ArrayList<>();
    }

    /**
     * Deletes only the pair's stranger rows and leaves its normal messages in place.
     */
    public void deleteChatRecordsStranger(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            DeleteBuilder<ChatNote, Integer> chatDeleteBuilder = chatDao.deleteBuilder();
            Where<ChatNote, Integer> where = chatDeleteBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId),
                            where.eq("isStrangerChat", 1)
                    ),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", belongUserId),
                            where.eq("toUserId", targetUserId),
                            where.eq("isStrangerChat", 1)
                    )
            );
            chatDeleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the pair's stranger rows to normal rows by writing isStrangerChat 0 and state 2;
     * afterwards getChatRecords and RefreshChatRecords return them and the stranger methods no
     * longer match them.
     */
    public void updateStrangerChat2NormalChat(int belongUserId, int targetUserId) {
        try {
            UpdateBuilder<ChatNote, Integer> chatUpdateBuilder = GreetStatusDao
                    .getDaoI(ChatNote.class)
                    .updateBuilder();
            Where<ChatNote, Integer> where = chatUpdateBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId),
                            where.eq("isStrangerChat", 1)
                    ),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", belongUserId),
                            where.eq("toUserId", targetUserId),
                            where.eq("isStrangerChat", 1)
                    )
            );
            chatUpdateBuilder.updateColumnValue("isStrangerChat",0);
            chatUpdateBuilder.updateColumnValue("state",2);
            chatUpdateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the pair's rows of chatMsgType 1101 to 1103 in both directions. Because the where
     * clause requires 1101, a repeated call, or a call after setIgnoreApplyCall, changes nothing.
     */
    public void setAgreeApplyCall(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            UpdateBuilder<ChatNote, Integer> chatUpdateBuilder = chatDao.updateBuilder();
            Where<ChatNote, Integer> where = chatUpdateBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId),
                            where.eq("chatMsgType", 1101)
                    ),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", belongUserId),
                            where.eq("toUserId", targetUserId),
                            where.eq("chatMsgType", 1101)
                    )
            );
            chatUpdateBuilder.updateColumnValue("chatMsgType", 1103);
            chatUpdateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.error("ChatDao", e);
        }
    }

    /**
     * Same selection as setAgreeApplyCall but writes 1104; once rows leave 1101, neither method
     * touches them again.
     */
    public void setIgnoreApplyCall(int belongUserId, int targetUserId) {
        try {
            Dao<ChatNote, Integer> chatDao = GreetStatusDao.getDaoI(ChatNote.class);
            UpdateBuilder<ChatNote, Integer> chatUpdateBuilder = chatDao.updateBuilder();
            Where<ChatNote, Integer> where = chatUpdateBuilder.where();
            where.or(
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", targetUserId),
                            where.eq("toUserId", belongUserId),
                            where.eq("chatMsgType", 1101)
                    ),
                    where.and(
                            where.eq("belongUserId", belongUserId),
                            where.eq("fromUserId", belongUserId),
                            where.eq("toUserId", targetUserId),
                            where.eq("chatMsgType", 1101)
                    )
            );
            chatUpdateBuilder.updateColumnValue("chatMsgType", 1104);
            chatUpdateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.error("ChatDao", e);
        }
    }
}
