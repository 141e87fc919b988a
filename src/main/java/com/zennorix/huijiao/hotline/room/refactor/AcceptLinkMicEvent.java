package com.zennorix.huijiao.hotline.room.refactor;

import com.zennorix.huijiao.hotline.roomenter.bilin.OperationManager;

/**
 * Description: 接受连麦操作
 *
 */
public class AcceptLinkMicEvent extends OperationManager.Operation {

    /**
     * Values for the type argument; type, msgId and uid are passed unchanged to the base
     * Operation.
     */
    public static final int DROP_MIC = 0;

    public static final int ACCEPT = 1;


    /**
     * 构造函数
     *
     * @param type  具体操作的类型 {@link #DROP_MIC} {@link #ACCEPT}
     * @param msgId 对应信令的消息id
     * @param uid   对应用户的userId
     */
    public AcceptLinkMicEvent(int type, int msgId, int uid) {
        super(type, msgId, uid);
    }
}
