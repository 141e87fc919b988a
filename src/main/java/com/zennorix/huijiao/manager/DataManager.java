package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.dao.DynamicNoticeDao;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

/** The dynamic store under the name DataManager: the one DynamicManager instance. */
public class DataManager extends DynamicManager {

    DataManager() {
    }

    public static DataManager getInstance() {
        return (DataManager) DynamicManager.getInstance();
    }

    /** The signed-in user's stored dynamic notices. */
    public List<DynamicNotice> getMyDynamicInfo() {
        return DynamicNoticeDao.getInstance().getDynamicInfo(UserConfig2.getMyUserIdInt());
    }
}
