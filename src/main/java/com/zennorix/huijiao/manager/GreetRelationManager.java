/*
 * Records and queries greet relations between the signed-in user and another user through
 * GreetStatusDao. sendGreet and receiveGreet both call saveGreet, and the argument order, sender
 * first, sets the direction. hasGreetEachOther reads the stored status for the pair.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.GreetStatus;
import com.zennorix.huijiao.dao.GreetStatusDao;
import com.zennorix.huijiao.utils.UserConfig2;

/**
 * Greet（即打招呼操作）状态的管理类
 * 即单向为一方打过招呼，双向为双方互相打过招呼
 */

public class GreetRelationManager {
    private static volatile GreetRelationManager instance = null;
    private GreetRelationManager(){}
    public static GreetRelationManager getInstance() {
        if (instance == null) {
            synchronized (GreetRelationManager.class) {
                if (instance == null) {
                    instance = new GreetRelationManager();
                }
            }
        }
        return instance;
    }

    /** 此方法主要是判断当前用户是否已经双向打招呼过了**/
    public boolean hasGreetEachOther(int targetUserId){
        boolean hasGreetEachOther = true;

        int myId = UserConfig2.getMyUserIdInt();
        GreetStatus greetStatus = GreetStatusDao.getInstance().getGreetStatus(myId, targetUserId);
        // The result is true both when no status row exists and when getBitToSml and getSmlToBig
        // are both 1. Any other combination of flags gives false.
        if(null == greetStatus){
            hasGreetEachOther = true; //说明没有打招呼关系建立
        }else{
            if(greetStatus.getBitToSml()==1 && greetStatus.getSmlToBig() == 1){
                hasGreetEachOther = true;
            }else{
                hasGreetEachOther = false;
            }
        }

        return hasGreetEachOther;
    }

    /**标记当前用户已经向userid打过招呼**/
    public void sendGreet(int targetUserId){
        int myId = UserConfig2.getMyUserIdInt();
        //将打招呼的记录放到打招呼记录表中
        GreetStatusDao.getInstance().saveGreet(myId, targetUserId);
    }

    /**标记userid已经向当前用户打过招呼**/
    public void receiveGreet(int targetUserId){

        int myId = UserConfig2.getMyUserIdInt();
        //将打招呼的记录放到打招呼记录表中
        GreetStatusDao.getInstance().saveGreet(targetUserId, myId);
    }


}
