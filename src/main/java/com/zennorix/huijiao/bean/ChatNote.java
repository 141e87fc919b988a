/*
 * ChatNote is one chat message row, stored through ORMLite by its @DatabaseField fields and passed
 * between Android components as a Parcelable. The int codes classify a message by kind, action and
 * send state, and the string constants supply UI text and the column names used in queries. Notes
 * sort by timestamp through compareTo. A formatted time string is cached on the object:
 * setTimestamp fills it, and the getters fill it on first use when a note was built without that
 * setter. The order of fields in writeToParcel and createFromParcel must stay identical.
 */
package com.zennorix.huijiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.j256.ormlite.field.DatabaseField;

public class ChatNote implements Parcelable, Comparable<ChatNote> {
    /**
     * Codes in the 1000 and 1100 ranges sit apart from the low content codes (1 to 13) declared
     * further down, so the two groups never collide.
     */
    public static final int CHAT_TYPE_ACTION_CALL = 1001; // 最近通话action
    public static final int CHAT_TYPE_NO_ANSWER_CALL_OUT = 1003; // 无回应的action
    public static final int CHAT_TYPE_ICON_HINT = 1004; // icon hint
    public static final int CHAT_TYPE_BTN_REQ_CALL = 1005; // 按钮拨打电话
    public static final int CHAT_TYPE_CALL_SHARE_HINT = 1006; // 通话结束后，分享精彩片段提示

    public static final int CHAT_TYPE_ACTION_ADD_FRIEND = 1002;// 陌生人类型action
    // 拨打电话的申请
    public static final int CHAT_TYPE_APPLY_CALL_TO_YOU = 1101; // 申请语音聊天：未应答
    public static final int CHAT_TYPE_APPLY_CALL_TO_YOU_AGREED = 1103; // 申请语音聊天：已同意
    public static final int CHAT_TYPE_APPLY_CALL_TO_YOU_IGNORE = 1104; // 申请语音聊天：已忽略
    public static final int CHAT_TYPE_APPLY_CALL_TO_YOU_EXPIRED = 1102; // 申请语音聊天：已过期


    /**
     * Action codes are a separate numbering. The value 4 is also
     * CHAT_BUSINESS_TYPE_ADD_FRIEND_SUCCESS and CHAT_TYPE_MISSED_CALL, so only compare a code with
     * constants from its own group.
     */
    public static final int ACTION_TYPE_BE_ATTENTION = 2; // 被关注
    public static final int ACTION_TYPE_ATTENTION_EACH_OTHER = 4; // 互相关注
    public static final int ACTION_TYPE_APPLY_CALL = 7; // 申请语音聊天
    public static final int ACTION_TYPE_AGREE_REQUEST_ACLL = 8; // 应答拨打电话的申请
    public static final int ACTION_TYPE_NORMAL_MESSAGE = 10;

    public static final int CHAT_BUSINESS_TYPE_ADD_FRIEND_SUCCESS = 4;
    /**
     * Fixed user-facing texts for buttons and hint rows, kept here so every screen shows the same
     * wording.
     */
    public static final String TEXT_AGREE_REQ_CALL = "我们可以免费电话啦！";
    public static final String TEXT_BTN_ADD_FRIEND = "添加好友";
    public static final String TEXT_BTN_REQ_CALL = "前往申请通话";
    public static final String TEXT_BTN_WAIT_CALL = "免费通话";
    public static final String TEXT_HINT_WAIT_ADD_FRIEND = "你们可以添加好友啦，加好友后可以无限次免费电话哦";
    public static final String TEXT_HINT_WAIT_CALL = "你们现在可以免费聊天啦，打电话后可以添加好友哦";
    public static final String TEXT_HINT_ALREADY_ATTENTION = "已关注";
    public static final String TEXT_HINE_GREET_TIP = "温馨提示：请展现你的文明和素质，共建良好交友环境。如因你的言论给对方造成骚扰，将会受到一定的处罚。";
    public static final String TEXT_HINT_ALREADY_APPLIED_CALL = "已申请，请耐心等待对方回应";
    public static final String TEXT_HINT_AFTER_CALL_SHARE = "刚才通话中你截取的精彩片段可以分享啦~分享成功后你将获得20点魅力值还可以再次收听你们的精彩片段。";


    /**
     * Content kinds 1 to 13. CHAT_TYPE_HINT (1000) falls in the hint/action range above instead.
     */
    public static final int CHAT_TYPE_TEXT = 1;
    public static final int CHAT_TYPE_GIF = 2;
    public static final int CHAT_TYPE_IMG = 3;
    public static final int CHAT_TYPE_HINT = 1000;
    public static final int CHAT_TYPE_MISSED_CALL = 4;
    public static final int CHAT_TYPE_CALL_RECORD = 7;
    public static final int CHAT_TYPE_BILIN_TEAM_WEBVIEW = 8;
    public static final int CHAT_TYPE_MESSAGE_WITH_DYNAMIC = 10; // 带动态的消息
    public static final int CHAT_TYPE_BADGE = 9; // 徽章通知
    public static final int CHAT_TYPE_ME_LIVE_WEBVIEW = 11;

    public static final int CHAT_TYPE_SHARE_FROM_BILIN = 13;

    /**
     * These strings equal the field names, which ORMLite uses as column names by default, so they
     * can be passed to query builders as column keys.
     */
    public static final String ID = "id";
    public static final String ISMEUSER = "isMeUser";
    public static final String FROM_USER_ID = "fromUserId";
    public static final String TO_USER_ID = "toUserId";
    public static final String CHAT_MSG_TYPE = "chatMsgType";
    public static final String CHAT_MSG_ID = "chatMsgId";
    public static final String CONTENT = "content";
    public static final String TIMESTAMP = "timestamp";
    public static final String STATE = "state";
    public static final String READED = "readed";
    public static final String BELONG_USER_ID = "belongUserId";
    // 标识消息类别: 0 = 普通消息，1 = 陌生人关系消息
    public static final String TABLE_KEY_IS_STRANGER = "isStrangerChat";
    public static final String TABLE_KEY_TAG_ID = "tagId"; // 本地的标签ID
    public static final String TABLE_KEY_TAG_NAME = "tagName"; // 本地的标签名
    // 通话录音的路径
    public static final String TABLE_KEY_FILE_NAME = "fileName";

    // 通话结束后的分享的状态
    // 0未分享, 1已经分享成功
    public static final String TABLE_KEY_SHARE_STATUS = "shareStatus";

    /**
     * Send states. The state column defaults to "3", which is CHAT_STATE_RECEIVED, so a row
     * inserted without a state counts as received.
     */
    public static final int CHAT_STATE_SENDING = 0;
    public static final int CHAT_STATE_SEND_FAIL = 1;
    public static final int CHAT_STATE_SEND_SUCCESS = 2;
    public static final int CHAT_STATE_RECEIVED = 3;

    /**
     * Values stored in isStrangerChat.
     */
    public static final int CHAT_CATEGORY_NORMAL = 0; // 普通消息
    public static final int CHAT_CATEGORY_STRANGER_RELATION = 1; // 陌生人消息




    /**
     * Assigned by the database on insert; it stays 0 on a note that has never been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private long chatMsgId;

    @DatabaseField
    private int toUserId; // 消息接收者

    @DatabaseField
    private int fromUserId; // 消息发送者

    @DatabaseField
    private String content = "";

    // 消息的具体类型
    @DatabaseField
    private int chatMsgType;

    /**
     * Milliseconds, since getTimeString(long) treats 300000 of these as five minutes.
     */
    @DatabaseField
    private long timestamp;

    // 用户自定义的消息状态
    @DatabaseField(defaultValue = "3")
    private int state;

    /**
     * Marks a message sent by the current user. The column defaults to false, so a row inserted
     * without it reads as not from the current user.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isMeUser;

    @DatabaseField(defaultValue = "false")
    private boolean readed; // 是否已读

    @DatabaseField
    private int belongUserId; // 消息所有者

    // 是否热聊推荐来的
    @DatabaseField(defaultValue = "0")
    private int isStrangerChat;

    @DatabaseField
    private String tagName;

    @DatabaseField
    private int type;

    @DatabaseField
    private int tagId;

    private long durationTime;


    /**
     * 分享状态: 0未分享, 1已经分享成功
     */
    private int shareStatus;

    /**
     * 录音文件路径
     */
    private String fileName;
    /**
     * 显示类型
     */
    private int showType = 0;
    /**
     * Defaults to 100, so a note that is not uploading reads as complete.
     */
    private int uploadPercent = 100;// 上传图片的百分比
    /**
     * Both stay 0 until a caller stores a measured size.
     */
    private int hight = 0; // 消息的高度，免去重新计算
    private int width = 0; // 消息的宽度，免去重新计算
    /**
     * Cache for HuijiaoUtils.getChatTime(timestamp, true). It is refreshed by setTimestamp, filled
     * lazily by the getters, and carried in the Parcel.
     */
    private String timeString; // 格式化后的消息时间
    private String nickName;
    private String smallUrl;
    @DatabaseField
    private String extension; // 扩展内容
    private String headgearUrl;

    @DatabaseField
    private int source; // 消息来源

    /**
     * Null or empty nickname gives the generic greeting; "Tom" gives hi,能聊聊"Tom"吗? with the name
     * in quotes.
     */
    public static String generateSayHiStr(String nickName) {
        if (nickName == null || nickName.length() == 0) {
            return "hi,我想和你聊聊.";
        }
        return "hi,能聊聊\"" + nickName + "\"吗?";
    }

    /**
     * The no-arg constructor is needed by ORMLite to build rows and by CREATOR before it fills
     * fields from the Parcel.
     */
    public ChatNote() {

    }

    public boolean getIsMeUser() {
        return isMeUser;
    }

    public void setIsMeUser(boolean isMeUser) {
        this.isMeUser = isMeUser;
    }

    /**
     * fastjson builds the text from the bean's getters, so a logged note shows every
     * getter-exposed property as JSON.
     */
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getHeadgearUrl() {
        return headgearUrl;
    }

    public void setHeadgearUrl(String headgearUrl) {
        this.headgearUrl = headgearUrl;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getChatMsgId() {
        return chatMsgId;
    }

    public void setChatMsgId(long chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Re-formats the cached time before the new timestamp is stored, so the cache never describes
     * an old value. Notes filled without this setter keep timeString null, and the getters then
     * compute it on demand.
     */
    public void setTimestamp(long timestamp) {
        setTimeString(HuijiaoUtils.getChatTime(timestamp, true));
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(int belongUserId) {
        this.belongUserId = belongUserId;
    }

    /**
     * Ascending by timestamp. For 1000 vs 2000 this returns -1, and equal times return 0. Explicit
     * comparisons avoid the overflow that subtracting two longs into an int could cause.
     */
    @Override
    public int compareTo(ChatNote another) {
        if (getTimestamp() == another.getTimestamp()) {
            return 0;
        } else if (getTimestamp() > another.getTimestamp()) {
            return 1;
        }
        return -1;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * 与上一条记录的时间间隔在五分钟以内时返回 null，否则返回格式化后的时间。
     */
    public String getTimeString(long lastTimestamp) {
        // 与上一条记录间隔5分钟以内不显示时间
        if (Math.abs(timestamp - lastTimestamp) < 300000L) {
            // Example: timestamp 1,000,000 with lastTimestamp 1,200,000 differs by 200,000 (<
            // 300,000), so null. With lastTimestamp 600,000 the gap is 400,000 and the formatted
            // time is returned. Math.abs makes the order of the two irrelevant.
            return null;
        }

        // The formatted string is computed once and reused. Only setTimestamp replaces it.
        if (timeString == null) {
            timeString = HuijiaoUtils.getChatTime(timestamp, true);
        }
        return timeString;
    }

    private void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    /**
     * Unlike the overload above, this version never suppresses the time. It always returns the
     * cached or freshly formatted string.
     */
    public CharSequence getTimeString() {
        if (timeString == null) {
            timeString = HuijiaoUtils.getChatTime(timestamp, true);
        }
        return timeString;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getIsStrangerChat() {
        return isStrangerChat;
    }

    public void setIsStrangerChat(int isStrangerChat) {
        this.isStrangerChat = isStrangerChat;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 0: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 27 values in a fixed order. createFromParcel reads them back in exactly this
     * sequence, so any field added, removed or reordered here must change there identically or
     * later values are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeString);
        dest.writeString(tagName);
        dest.writeString(nickName);
        dest.writeString(smallUrl);
        dest.writeInt(width);
        dest.writeInt(hight);
        dest.writeInt(uploadPercent);
        dest.writeInt(showType);
        dest.writeInt(isStrangerChat);
        dest.writeInt(shareStatus);
        dest.writeInt(fromUserId);
        dest.writeInt(toUserId);
        dest.writeInt(chatMsgType);
        dest.writeInt(state);
        dest.writeInt(belongUserId);
        dest.writeInt(type);
        dest.writeInt(tagId);
        dest.writeLong(durationTime);
        dest.writeLong(chatMsgId);
        dest.writeLong(timestamp);

        // Parcel has no plain boolean write here, so booleans go out as 1 or 0.
        dest.writeInt(readed ? 1 : 0);
        dest.writeInt(isMeUser ? 1 : 0);
        dest.writeString(content);
        dest.writeInt(id);
        dest.writeString(extension);
        dest.writeString(fileName);
        dest.writeInt(source);
    }

    /**
     * Android locates the creator by the field name CREATOR. Each read mirrors the matching write
     * in writeToParcel, position by position.
     */
    public static final Parcelable.Creator<ChatNote> CREATOR = new Parcelable.Creator<ChatNote>() {
        public ChatNote createFromParcel(Parcel in) {
            ChatNote chatNote = new ChatNote();

            chatNote.timeString = in.readString();
            chatNote.tagName = in.readString();
            chatNote.nickName = in.readString();
            chatNote.smallUrl = in.readString();
            chatNote.width = in.readInt();
            chatNote.hight = in.readInt();
            chatNote.uploadPercent = in.readInt();
            chatNote.showType = in.readInt();
            chatNote.isStrangerChat = in.readInt();
            chatNote.shareStatus = in.readInt();
            chatNote.fromUserId = in.readInt();
            chatNote.toUserId = in.readInt();
            chatNote.chatMsgType = in.readInt();
            chatNote.state = in.readInt();
            chatNote.belongUserId = in.readInt();
            chatNote.type = in.readInt();
            chatNote.tagId = in.readInt();
            chatNote.durationTime = in.readLong();
            chatNote.chatMsgId = in.readLong();
            chatNote.timestamp = in.readLong();

            // Only 1 reads as true; any other int becomes false.
            chatNote.readed = in.readInt() == 1;
            chatNote.isMeUser = in.readInt() == 1;
            chatNote.content = in.readString();
            chatNote.id = in.readInt();
            chatNote.extension = in.readString();
            chatNote.fileName = in.readString();
            chatNote.source = in.readInt();

            return chatNote;
        }

        // Lets Android allocate typed arrays when a list of notes is unparcelled.
        public ChatNote[] newArray(int size) {
            return new ChatNote[size];
        }
    };
}
