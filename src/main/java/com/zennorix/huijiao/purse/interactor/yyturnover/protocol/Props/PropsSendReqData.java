/*
 * Holds the body of a gift send request and fills the sender identity and client version from the
 * current user and app during construction. The base constructor sets cmd, expand and the shared
 * defaults, and then this constructor copies in the arguments. When isWhileMe is true,
 * adaptWhileME runs last, so its values replace both the defaults and the sender ids set just
 * before it.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

public class PropsSendReqData extends TurnoverProtocolBase.ApiReqData {

    public int propsId ;//@3礼物id
    public int count ;//@4数量
    public int recveruid;//@5接受者id
    public String recvernickname = "";
    public int ssid ;//@6ssid
    public int sid;
    public int    senderimid = 0;    //@7发送者IMID
    public int    senderuid;    //@8发送者开放id
    public String sendernickname = "";
    public int    realRecveruid = 0;  //@9道具应以哪个用户id保存,
    public String realRecvernickname = "";

    public int senderExternUid = 0;   //@11SenderExternUid
    public int payWay = 0;              //@12支付方式
    public String payAdditionInfo;    //@13支付方式附加信息
    public String clientVersion;    //@14客户端版本号   string



    public PropsSendReqData(int cmd,
                            int ssid,
                            int propsId,//礼物id或者座驾id
                            int count,//数量
                            int recveruid,//接收用户
                            String recvernickname,
                            int realRecveruid,//真实接收用户
                            String realRecvmickname,
                            String expand,
                            boolean isWhileMe) {
        // Uses the two-argument base constructor, so uid starts at 0 and is replaced a few lines
        // further down.
        super(cmd,expand);
        this.propsId = propsId;
        this.count = count;
        this.recveruid = recveruid;
        this.recvernickname = recvernickname;
        this.realRecveruid = realRecveruid;
        this.realRecvernickname = realRecvmickname;
        // The one session id argument is written to both ssid and sid.
        this.ssid = this.sid = ssid;
        // uid and senderuid both take the current user id. adaptWhileME may later overwrite both
        // of them.
        this.uid = this.senderuid = UserConfig2.getMyUserIdInt();
        this.clientVersion = ContextUtil.getAppVersion();
        if (isWhileMe) {
            adaptWhileME();
        }
    }

    /**
     * Stores the current user id in senderExternUid and sets payWay to BILIN_APP_ID (18) and
     * payAdditionInfo to its text "18". It then switches uid and senderuid to getMEOpenIdInt and
     * sets appId and usedChannel to the ME_ values. Calling it again repeats the same assignments
     * and gives the same result.
     */
    public void adaptWhileME() {
        senderExternUid = UserConfig2.getMyUserIdInt();
        payWay = TurnoverProtocolBase.BILIN_APP_ID;
        payAdditionInfo = "" + payWay;
        this.uid = this.senderuid = UserConfig2.getMEOpenIdInt();
        appId = TurnoverProtocolBase.ME_APP_ID;
        usedChannel = TurnoverProtocolBase.ME_USED_CHANNEL;
    }
}
