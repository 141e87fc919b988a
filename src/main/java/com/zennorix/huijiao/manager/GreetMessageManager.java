/*
 * Keeps the signed-in user's greet records in the local database through GreetDao. Most methods
 * read the user id from UserConfig2 at call time, so rows are scoped to whoever is signed in then.
 * Saving, delete and clear notify GreetChangeSubject. When no greet is left, the message entry
 * removed through deleteMessageByUserId(-1005) is dropped as well.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.dao.GreetDao;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.notify.GreetChangeSubject;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.List;

/**
 * Greet(即搭讪、打招呼操作）功能管理类
 * 即系统消息页"打招呼"数据源管理类
 */

public class GreetMessageManager {

    private static GreetMessageManager instance;

    GreetMessageManager() {
    }

    /**
     * The whole check runs under the class lock, so only one instance is ever assigned; the object
     * built is a GreetManager, which the declared type requires to be a subclass.
     */
    public static GreetMessageManager getInstance() {
        synchronized (GreetMessageManager.class) {
            if (instance == null) {
                synchronized (GreetMessageManager.class) {
                    if (instance == null) {
                        instance = new GreetManager();
                    }
                }
            }
        }
        return instance;
    }
    /**
     * 存储消息
     * 此存储非覆盖形式，存储时会判断原有
     * 数据库中是否有userid相同的记录，如果有则叠加数据库记录的未读数
     */
    public void saveOrUpdateList(List<Greet> list) {
        GreetDao dao = GreetDao.getInstance();
        // The list must not be null; an empty list skips the loop, the save and the notification.
        int belongUserId = UserConfig2.getMyUserIdInt();
        for (Greet greet : list) {
            // A count of 0 becomes 1, but for a target that is already stored this value is
            // replaced below.
            if(0 == greet.getInfoNum()){
                greet.setInfoNum(1);
            }
            greet.setBelongUserId(belongUserId);
            List<Greet> storedGreets = dao.queryGreetById(belongUserId, greet.getTargetUserId());
            if (!CollectionUtil.empty(storedGreets)) {
                int size = storedGreets.size();
                // Only the first stored row is kept. Any others are deleted one by one, and a
                // failed delete is logged without stopping the loop.
                if (size > 1) {  //清除之前的重复数据
                    for (int i = 1; i < size; i++) {
                        Greet g = storedGreets.get(i);
                        try {
                            dao.delete(g);
                        } catch (SQLException e) {
                            AppLogUtil.e("GreetManager","saveOrUpdateList error:"+e.getLocalizedMessage());
                        }
                    }
                }
                Greet g = storedGreets.get(0);
                // The new count is the stored count plus one, whatever the incoming count was:
                // stored 4 and incoming 3 gives 5.
                greet.setInfoNum(g.getInfoNum() + 1);//消息数量叠加数据库的原数目
                // The row written by saveGreet later then carries the kept row's id.
                greet.setId(g.getId()); // 如果已经存在，设置主键id为之前已经存储过的id
                //更新本地打招呼消息的同时，同时更新用户信息表里面的记录
                UserManager.getInstance().saveUserInfo(greet);
            }
        }
        if (!CollectionUtil.empty(list)) {
            dao.saveGreet(list); // 更新本地打招呼内容的消息
        }
        if (!CollectionUtil.empty(list)) {
            GreetChangeSubject.getInstance().onGreetAddNotify(list);
        }
    }

    public void update(Greet greet) {
        GreetDao dao = GreetDao.getInstance();
        try {
            // A SQLException is printed and swallowed, so callers cannot tell whether the update
            // was stored.
            dao.update(greet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Greet> query() {
        int belongUserId = UserConfig2.getMyUserIdInt();
        return GreetDao.getInstance().getAllGreet(belongUserId);
    }

    public List<Greet> queryGreetById(int targetUserId) {
        int belongUserId = UserConfig2.getMyUserIdInt();
        return GreetDao.getInstance().queryGreetById(belongUserId, targetUserId);
    }

    /**
     * 根据userId删除某个用户的打招呼记录
     */
    public void delete(int userId) {

        int belongUserId = UserConfig2.getMyUserIdInt();
        GreetDao.getInstance().deleteGreetByTargetUserId(belongUserId, userId);
        // 如果有数据，则显示， 否则删除系统消息页的这条消息
        if(null == getLastGreetItem()){
            MessageManager.getInstance().deleteMessageByUserId(-1005);
        }
        GreetChangeSubject.getInstance().onGreetDeleteNotify(userId);
    }


    /**
     * 删除当前用户数据库中所有的打招呼消息记录
     */
    public void clear() {

        int belongUserId = UserConfig2.getMyUserIdInt();
        GreetDao.getInstance().deleteAllGreet(belongUserId);
        GreetChangeSubject.getInstance().onGreetDeleteAllNotify();
        // This removal has no condition, because the user has no greets left at this point.
        MessageManager.getInstance().deleteMessageByUserId(-1005);
    }

    /**
     * 根据某个时间节点之前的打招呼消息全部删除
     */
    public void deleteGreetByTime(long endTime) {

        // Only endTime is passed and no user id, and no change notification follows.
        GreetDao.getInstance().deleteGreetByTime(endTime);
        // 如果有数据，则显示， 否则删除系统消息页的这条消息
        if(null == getLastGreetItem()){
            MessageManager.getInstance().deleteMessageByUserId(-1005);
        }
    }

    /**
     * 获取数据库中最新的一条打招呼数据，如果没有则返回空
     */
    public Greet getLastGreetItem() {

        int belongUserId = UserConfig2.getMyUserIdInt();
        return GreetDao.getInstance().getLastItem(belongUserId);
    }


    /**
     * 移除本地存储的当前用户打招呼最大id记录
     */
    public void resetGreetPostLastTime() {

        // commit writes synchronously. The key is the prefix plus the id from getMyUserId, e.g.
        // GREET_MAX_ID_42 for user 42.
        ContextUtil.getSPEditor().remove(
                "GREET_MAX_ID_"+ UserConfig2.getMyUserId()).commit();
    }
}
