/*
 * Reads and saves the current user's ZmxyBindInfo through ZmxyBindInfoDao, which is fetched once
 * when the single instance is built. A local miss starts ZmxyHelper.queryBindState() but still
 * returns null to that caller.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.dao.ZmxyBindInfoDao;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.ZmxyHelper;

import java.sql.SQLException;

public class ZmxyBindManager {
    private static volatile ZmxyBindManager instance;
    private ZmxyBindInfoDao zmxyBindInfoDao = null;

    public static ZmxyBindManager getInstance() {
        if (instance == null) {
            synchronized (ZmxyBindManager.class) {
                if (instance == null) {
                    instance = new ZmxyBindManager();
                }
            }
        }
        return instance;
    }

    private ZmxyBindManager() {
        this.zmxyBindInfoDao = ZmxyBindInfoDao.getInstance();
    }

    /**
     * On a miss the query is started and null is returned at once, so isBind is false for that
     * call.
     */
    public ZmxyBindInfo getZmxyBindInfo() {
        ZmxyBindInfo zmxyBindInfo = this.zmxyBindInfoDao.getZmxyBindInfoByUserId(UserConfig2.getMyUserIdInt());
        if (zmxyBindInfo == null) {
            ZmxyHelper.queryBindState();
        }
        return zmxyBindInfo;
    }

    /**
     * Null is ignored, and a SQLException from createOrUpdate is only printed.
     */
    public void saveZmxyBindInfo(ZmxyBindInfo zmxyBindInfo) {
        if (zmxyBindInfo != null) {
            try {
                this.zmxyBindInfoDao.createOrUpdate(zmxyBindInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isBind() {
        ZmxyBindInfo zmxyBindInfo = getZmxyBindInfo();
        return zmxyBindInfo != null && zmxyBindInfo.isZmxyBinded();
    }
}
