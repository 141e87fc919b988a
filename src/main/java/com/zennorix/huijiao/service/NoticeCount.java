/*
 * Queues incoming notices by type and later turns the newest entry of each queued type into either
 * in-app sound and vibration or a status-bar notification. The public add methods build
 * MessageInfoCount entries. They append them to a static SparseArray of MList keyed by type, which
 * every instance shares, and mark the type in this instance's curNoticeType. notice() walks the
 * marked types, and noticeMsg hands each list to a case method chosen by the type of its last
 * entry; that method picks a single, counted or summary form from the list's getType() string and
 * calls a notify method. Each notify method derives sound and vibration from the account's quiet
 * hours and switches. It then calls notifyOut when isBackRun2() is false, and otherwise posts
 * through notify2bar or NoticeCenter. The account is read once in the constructor, so an instance
 * reflects the account that was current when it was created.
 */
package com.zennorix.huijiao.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.NotificationInRecordPageBean;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.MList;

import java.util.Calendar;

public class NoticeCount {
    private static final String TAG = "NoticeCount";
    /**
     * These codes are the keys of both curNoticeType and containerMap and the case labels in
     * noticeMsg, so each must stay distinct; 10 * 14 is 140 and 64 - 24 is 40, and neither
     * collides with 11–13, 21, 31, 32 or 64.
     */
    public static final int TYPE_MOOD_MESSAGE = 10 * 14;// 心情
    public static final int TYPE_CHAT = 11;// 聊天
    public static final int TYPE_MISS_CALL = 12;// 未接电话
    public static final int TYPE_SYSTEM_MESSAGE = 13;// 系统消息
    public static final int TYPE_FRIEND_REQUEST = 21;// 好友申请
    public static final int TYPE_FRIEND_DYNAMIC = 32;// 我的主页动态
    public static final int TYPE_MY_DYNAMIC_NOTICE = 31;// 我的动态消息
    public static final int TYPE_BE_ATTENTIONED = 64;// 关注了我
    public static final int TYPE_TASK_MESSAGE = 64 - 24;// 任务系统
    // 心情字段
    public static final String MOOD_USER_ID = "moodUserId";
    public static final String MOOD_KEY = "moodKey";
    public static final String MOOD_TITLE = "title";
    public static final String MOOD_DESC = "desc";
    public static final String MOOD_TICKER = "ticker";
    // 直播字段
    public static final String LIVE_SID = "liveSid";
    public static final String LIVE_ID = "liveId";
    public static final String LIVE_HOST_UID = "hostUid";
    public static final String LIVE_HOST_NAME = "hostName";
    public static final String LIVE_HOST_HEAD_URL = "hostHead";

    /**
     * Per-instance flags for the types that received an entry through this instance. notice()
     * visits only these keys, so a type queued by another instance is not dispatched here even
     * though its list is shared.
     */
    private SparseArray<Boolean> curNoticeType = new SparseArray<Boolean>();
    /**
     * Generic texts used when detail display is off or a summary form is chosen; some notify
     * methods prefix the count label to titleString or contentString.
     */
    private String barTitleString = "知音：你收到了一条知音消息";
    private String titleString = "知音";
    private String contentString = "你收到了来自知音的消息";
    /**
     * Static and therefore shared by every NoticeCount: a list for a type keeps entries appended
     * by any instance, and getList returns whatever is already there.
     */
    private static SparseArray<MList> containerMap = new SparseArray<MList>();

    /**
     * Lazily recreates the map if it is null, so callers never receive null; the live shared map
     * is returned, not a copy.
     */
    public static SparseArray<MList> getContainerMap() {
        if (containerMap == null)
            containerMap = new SparseArray<MList>();
        return containerMap;
    }

    /**
     * Returns the list for this type, creating and storing an empty MList on first use so the add
     * methods can append without a null check; an existing list comes back with its earlier
     * entries.
     */
    private MList getList(int type) {
        if (getContainerMap().get(type) != null)
            return getContainerMap().get(type);
        else {
            getContainerMap().put(type, new MList());
            return getContainerMap().get(type);

        }
    }

    /**
     * Inner, non-static class, so each entry holds a reference to the NoticeCount that created it.
     * Which fields matter depends on the add path: arg1 and arg2 carry type-specific flags or
     * counts, and barTitle and moodKey are set only by the seven-argument constructor.
     */
    public class MessageInfoCount {
        private int type;
        private int targetUserId;
        private String lid;
        private String headUrl;
        private long time;
        private String name;
        private String barTitle;
        private String content;
        private int count;
        private int arg1;
        private int arg2;
        private long msgId;

        private String moodKey;

        /**
         * Six-argument form, used for missed calls; arg1, arg2, count, barTitle and moodKey keep
         * their defaults of 0 or null.
         */
        public MessageInfoCount(int type, int targetUserId, String name, String content,
                long time, long msgId) {
            this.type = type;
            this.targetUserId = targetUserId;
            this.name = name;
            this.content = content;
            this.time = time;
            this.msgId = msgId;
        }

        /**
         * Form carrying a bar title and moodKey; time is not taken here and stays 0.
         */
        public MessageInfoCount(int type, int targetUserId, String barTitle, String name,
                String content, String moodKey, long msgId) {
            this.type = type;
            this.targetUserId = targetUserId;
            this.name = name;
            this.content = content;
            this.moodKey = moodKey;
            this.barTitle = barTitle;
            this.msgId = msgId;
        }

        /**
         * Empty form for the add paths that fill fields one at a time.
         */
        public MessageInfoCount() {
        }

        public void setTargetUserId(int targetUserId) {
            this.targetUserId = targetUserId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setArg1(int arg1) {
            this.arg1 = arg1;
        }

        public void setArg2(int arg2) {
            this.arg2 = arg2;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getTargetUserId() {
            return targetUserId;
        }

        public long getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public int getArg1() {
            return arg1;
        }

        public int getArg2() {
            return arg2;
        }

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }
    }

    /**
     * Captured once in the constructor; every settings check below reads this reference.
     */
    private Account account;

    /**
     * Assigned on each notice() call, so getAudioManager returns null before the first call.
     */
    private AudioManager mAudioManager;

    /**
     * Takes whatever account AccountManager reports as current at this moment; the null-tolerant
     * helpers below fall back to true when it is null.
     */
    public NoticeCount() {
        account = AccountManager.getInstance().getCurrentAccount();
    }

    /**
     * ********************************** 设置 *************************************
     */

    public void addFriendRequestNote(int targetUserId, String name, String lid, long time,
            long msgId) {
    }

    /**
     * Forwards to the eight-argument add, which stores count in arg1 and this arg1 in arg2.
     * caseChat then reads arg1 as the content kind (2, 3 or 10) and sums arg2 as a message count.
     */
    public void addChat(int targetUserId, String name, String content, int count, long time,
            int arg1, long msgId) {
        add(TYPE_CHAT, targetUserId, name, content, time, count, arg1, msgId);
    }

    /** A chat without a message id (a group's chat). */
    public void addChat(int targetUserId, String name, String content, int count, long time, int arg1) {
        // Delegates with msgId 0, so the notification for this entry carries 0 as its message id.
        addChat(targetUserId, name, content, count, time, arg1, 0);
    }

    public void addSystemMessage(String name, String content, int count, int arg1, long time,
            long msgId) {
        // An entry whose count is 8 is dropped: nothing is queued and the type is not marked, so
        // notice() does not see it.
        if (count != 8) {
            add(TYPE_SYSTEM_MESSAGE, 0, name, content, time, count, arg1, msgId);
        }
    }

    /**
     * Uses the six-argument add, so arg1 and arg2 stay 0 and time is kept on the entry.
     */
    public void addMissedCall(int targetUserId, String name, String content, long time, long msgId) {
        add(TYPE_MISS_CALL, targetUserId, name, content, time, msgId);
    }

    public void addTaskMessage(String name, String content, long msgId) {
    }

    public void addMood(int targetUserId, String name, String content, String moodKey,
            String barTitle) {
    }

    public void addMyDynamicNotice(int targetUserId, String name, String content, int arg1,
            int arg2, long time, long msgId) {
        // The eight-argument add stores its count parameter in arg1 and its arg1 parameter in
        // arg2, so this method's arg1 and arg2 keep their positions. notifyMyDynamic reads arg1 ==
        // 1 as a like and arg2 == 1 as a reply.
        add(TYPE_MY_DYNAMIC_NOTICE, targetUserId, name, content, time, arg1, arg2, msgId);
    }

    /**
     * A null record is ignored and its type stays unmarked.
     */
    public void addAttentionNotify(NotificationInRecordPageBean record) {
        if (record != null) {
            add(TYPE_BE_ATTENTIONED, record);
        }
    }

    /**
     * Appends a prebuilt entry under its own type and marks that type for notice().
     */
    private void add(MessageInfoCount container, long time) {
        curNoticeType.put(container.type, true);
        getList(container.type).add(container);
    }

    private void add(int type, NotificationInRecordPageBean record) {
        MessageInfoCount container = new MessageInfoCount();
        container.type = type;
        // The sender id is narrowed to int by a cast, so a value beyond the int range wraps
        // around.
        container.targetUserId = (int) record.getFromUserId();
        container.name = record.getFromNickname();
        container.content = "关注了你";
        container.msgId = record.getMsgId();
        curNoticeType.put(type, true);
        getList(type).add(container);
    }

    /**
     * Builds an entry through the six-argument constructor; time is kept and the counts and flags
     * stay 0.
     */
    private void add(int type, int targetUserId, String name, String content, long time,
            long msgId) {
        curNoticeType.put(type, true);
        getList(type).add(
                new MessageInfoCount(type, targetUserId, name, content, time, msgId));
    }

    /**
     * Path for entries with a bar title and moodKey, the two fields notifyMood reads.
     */
    private void add(int type, int targetUserId, String barTitle, String name, String content,
            String moodKey, long msgId) {
        curNoticeType.put(type, true);
        getList(type).add(
                new MessageInfoCount(type, targetUserId, barTitle, name, content, moodKey, msgId));
    }

    private void add(int type, int targetUserId, String name, String content, long time, int count,
            int arg1, long msgId) {
        curNoticeType.put(type, true);
        MessageInfoCount container = new MessageInfoCount();
        container.setType(type);
        container.setTargetUserId(targetUserId);
        container.setName(name);
        container.setContent(content);
        // The count parameter goes into arg1 and the arg1 parameter into arg2, and the case
        // methods read them in that stored order. For example, addChat with count 3 and arg1 5
        // yields arg1 3, shown as an image label, and arg2 5, added to the chat total.
        container.setArg1(count);
        container.setArg2(arg1);
        container.setMsgId(msgId);
        getList(type).add(container);
    }

    /**
     * ********************************** 消息类型 *************************************
     */

    private boolean caseMood(MList list) {
        // With notifications off (the account config flag or the account's message switch),
        // nothing is posted and true is still returned; noticeMsg ignores the result either way.
        if (!isAppNotifyEnable()) {
            return true;
        }

        // The list's getType() string chooses the form. "NORMAL" shows the newest entry,
        // "NORMAL_MULT" shows it with a count label such as "[3条]" for three entries, and any
        // other value posts a generic summary with no entry.
        if (list.getType().equals("NORMAL")) {
            notifyMood(list.get(list.size() - 1), "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count = 0;
            count = list.size();
            notifyMood(list.get(list.size() - 1), "[" + count + "条]", "");

        } else {
            notifyMood(null, "", "小心情");

        }

        return true;
    }

    private boolean caseSystemMessage(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }

        // The newest entry is rewritten in place, so its changed content and targetUserId stay on
        // the stored entry in the shared list.
        MessageInfoCount container = list.get(list.size() - 1);

        // Both branches clear targetUserId to 0; they differ only in the JSON step taken when arg1
        // is 8.
        if (container.getArg2() == 1) {
            container.targetUserId = 0;
        } else {
            if (container.getArg1() == 8) {
                try {
                    // Content is parsed as a JSON object and replaced by its text field. A parse
                    // failure is printed and the raw content kept, and a missing text field leaves
                    // null content.
                    JSONObject jsonObject = JSONObject.parseObject(container.content);
                    if (jsonObject != null) {
                        container.content = jsonObject.getString("text");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            container.targetUserId = 0;
        }

        if (list.getType().equals("NORMAL")) {
            notifySystemMessage(container, "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count = 0;
            count = list.size();
            notifySystemMessage(container, "[" + count + "条]", "");

        } else {
            notifySystemMessage(container, "", "系统消息");

        }

        return true;
    }

    private boolean caseChat(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }
        // The newest entry drives the text; a targetUserId of 0 marks a system sender, which gets
        // a fixed name.
        MessageInfoCount container = list.get(list.size() - 1);
        if (container.targetUserId == 0) {
            container.name = "系统消息";
        } else {
            FriendManager.getInstance().isMyFriend(container.targetUserId);
        }
        // arg1 holds the value passed as count to addChat. A value of 2 or 3 replaces the content
        // with an image label, 10 replaces it with a dynamic-message label, and any other value
        // keeps the text.
        if (container.getArg1() == 3 || container.getArg1() == 2) {
            container.content = "[图片]";
        } else if (container.getArg1() == 10) {
            container.content = "[动态消息]";
        }

        if (list.getType().equals("NORMAL")) {
            notifyChat(container, "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            // Sums arg2 over all entries and uses the sum only when it exceeds the entry count.
            // For example, three entries with arg2 4, 1 and 0 give 5 > 3, so "[5条]"; three entries
            // with arg2 0 give 0, so "[3条]".
            int count1 = 0;
            for (MessageInfoCount tmp : list) {
                count1 += tmp.arg2;
            }
            if (count1 > list.size()) {
                notifyChat(container, "[" + count1 + "条]", "");
            } else {
                notifyChat(container, "[" + list.size() + "条]", "");
            }

        } else {
            // Summary form: getPersonCount() supplies the contact count, and the larger of the
            // arg2 sum and the list size gives the message count. Both are passed to notifyChat as
            // extContent.
            int sum = 0;
            for (MessageInfoCount tmp : list) {
                sum += tmp.arg2;
            }
            if (sum > list.size()) {
                notifyChat(container, "",
                        list.getPersonCount() + "个联系人发来了" + sum + "条消息");
            } else {
                notifyChat(container, "", list.getPersonCount() + "个联系人发来了" + list.size()
                        + "条消息");
            }
        }

        return true;
    }

    private boolean caseTaskMesg(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }
        if (list.getType().equals("NORMAL")) {
            // The single form takes the first entry, while the counted form takes the newest.
            notifyTaskMessage(list.get(0), "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count1 = 0;
            count1 = list.size();
            notifyTaskMessage(list.get(list.size() - 1), "[" + count1 + "条]", "");

        } else {
            notifyTaskMessage(null, "", "任务消息");

        }
        return true;
    }

    private boolean caseBeAttention(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }

        if (list.getType().equals("NORMAL")) {
            notifyBeAttentioned(list.get(0), "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count1 = 0;
            count1 = list.size();
            notifyBeAttentioned(list.get(list.size() - 1), "[" + count1 + "条]", "");

        } else {
            // Unlike the other case methods, the fallback still passes the newest entry with a
            // count label and an empty extContent. notifyBeAttentioned therefore takes its detail
            // or hidden branch, not its summary branch.
            notifyBeAttentioned(list.get(list.size() - 1), "[" + list.size() + "条]", "");

        }
        return true;
    }

    private boolean caseRequestFriend(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }

        if (list.getType().equals("NORMAL")) {
            notifyFriendRequest(list.get(0), "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count1 = 0;
            count1 = list.size();
            notifyFriendRequest(list.get(list.size() - 1), "[" + count1 + "条]", "");

        } else {
            notifyFriendRequest(null, "", "好友申请");

        }
        return true;
    }

    private boolean caseMissedCall(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }

        if (list.getType().equals("NORMAL")) {
            notifyMissCall(list.get(0), "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count1 = 0;
            count1 = list.size();
            notifyMissCall(list.get(list.size() - 1), "[" + count1 + "条]", "");

        } else {
            notifyMissCall(null, "", "未接来电");

        }
        return true;
    }

    private boolean caseDynamicNotice(MList list) {
        if (!isAppNotifyEnable()) {
            return true;
        }

        if (list.getType().equals("NORMAL")) {
            notifyMyDynamic(list.get(0), "", "");
        } else if (list.getType().equals("NORMAL_MULT")) {
            int count1 = 0;
            count1 = list.size();
            notifyMyDynamic(list.get(list.size() - 1), "[" + count1 + "条]", "");

        } else {
            notifyMyDynamic(null, "", "动态评论");

        }
        return true;
    }

    /**
     * ********************************** 消息类型结束 *************************************
     */

    public void notice() {
        // Fetched again on every notice() call and exposed through getAudioManager; the dispatch
        // below does not read it.
        mAudioManager = (AudioManager) BLHJApplication.app.getSystemService(
                Context.AUDIO_SERVICE);
        // SparseArray keeps keys in ascending order, so several marked types are dispatched by
        // ascending code, e.g. chat (11) before friend request (21).
        for (int i = 0; i < curNoticeType.size(); i++) {
            Boolean isNotice = curNoticeType.valueAt(i);
            // A type is dispatched only when its flag is true; the flags are not reset here, so
            // calling notice() again repeats the same types.
            if (isNotice != null && isNotice.booleanValue()) {
                int key = curNoticeType.keyAt(i);
                MList list = getList(key);
                // Skips empty lists, which also keeps the list.size() - 1 index in noticeMsg
                // valid.
                if (list != null && list.size() > 0) {
                    noticeMsg(list);
                }
            }
        }
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    private void noticeMsg(MList list) {
        // The newest entry's type picks the case; a type without a label, such as
        // TYPE_FRIEND_DYNAMIC, falls through and posts nothing.
        MessageInfoCount c = list.get(list.size() - 1);
        if (c == null) {
            return;
        }

        switch (c.type) {
            case TYPE_CHAT:
                caseChat(list);
                break;

            case TYPE_FRIEND_REQUEST:
                caseRequestFriend(list);
                break;

            case TYPE_MISS_CALL:
                caseMissedCall(list);
                break;

            case TYPE_SYSTEM_MESSAGE:
                caseSystemMessage(list);
                break;

            case TYPE_TASK_MESSAGE:
                caseTaskMesg(list);
                break;

            case TYPE_MOOD_MESSAGE:
                caseMood(list);
                break;

            case TYPE_MY_DYNAMIC_NOTICE:
                caseDynamicNotice(list);
                break;

            case TYPE_BE_ATTENTIONED:
                caseBeAttention(list);
                break;
        }

        return;
    }

    private boolean isAppNotifyEnable() {
        // Both the ACCOUNT_EXIST config flag (default false) and the account's message switch must
        // be on; every case method checks this first.
        return (ContextUtil.getBooleanConfig("ACCOUNT_EXIST", false) && account
                .isNotifyMessage());
    }

    private boolean isAppDetailEnable() {
        // Detail text is shown only when the account reports exactly 1; any other value selects
        // the generic texts.
        return (account.isNotifyOfDetailMessage() == 1);
    }

    /**
     * 外折射通知
     */

    public void notifyOut(boolean sound, boolean vibrate) {
        // Returns at once while isBackRun2() is true. The notify methods call this directly only
        // in their other branch, and the call made from notify2bar produces sound or vibration
        // only if that flag is false at that moment.
        if (BLHJApplication.app.isBackRun2()) {
            return;
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) BLHJApplication.app.getSystemService(
                    Service.VIBRATOR_SERVICE);
            // 第一个｛｝里面是节奏数组， 第二个参数是重复的起始下标，-1为不重复，0 一直震动
            long[] pattern = new long[]{50, 100, 100, 200};

            if (vibrator != null) {
                // Per Vibrator.vibrate(long[], int), the pattern alternates off and on durations
                // starting with off: wait 50 ms, buzz 100, pause 100, buzz 200.
                vibrator.vibrate(pattern, -1);
            }
        }
        if (sound) {
            // Ring playback is handed to the MessageExcutor singleton.
            MessageExcutor.getInstance().playNotifyRing();
        }
    }

    private void notifyMyDynamic(MessageInfoCount info, String extCount, String extContent) {
        boolean notifyBySound = true;
        boolean isVibrate = true;
        // Sound and vibration follow the account only when the my-dynamic switch is on and the
        // hour is outside quiet time; otherwise both are off, but the notification is still
        // posted.
        if (isNotifyMyDynamic() && isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            String tickerText;
            String title;
            String contentText;
            // A non-empty extContent marks the summary form from caseDynamicNotice. Generic texts
            // are posted under the fixed id -100 before info is checked, because info is null in
            // that form.
            if (!TextUtils.isEmpty(extContent)) {
                notify2bar(barTitleString, titleString, contentString, TYPE_MY_DYNAMIC_NOTICE,
                        notifyBySound, isVibrate,
                        -100);
                return;
            }
            // The detail and hidden forms below need an entry.
            if (info == null || extCount == null) {
                return;
            }

            if (isAppDetailEnable()) {
                // 通知栏标题详情

                if (info.arg1 == 1) {
                    // arg1 == 1 is tested before arg2 == 1, so an entry with both set is shown as
                    // a like, and the like text leaves out info.content.
                    tickerText = info.name + " 赞了你的动态";
                    title = info.name;
                    // 通知栏提示详情
                    contentText = extCount + "赞了你的动态";
                } else if (info.arg2 == 1) {
                    tickerText = info.name + " 回复了你的评论";
                    title = info.name + " 回复了你的评论";
                    contentText = extCount + info.content;
                } else {
                    tickerText = info.name + " 评论了你的动态";
                    title = info.name + " 评论了你的动态";
                    contentText = extCount + info.content;
                }
                notify2bar(tickerText, title, contentText, TYPE_MY_DYNAMIC_NOTICE, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                // Hidden-detail form: the count label is prefixed to titleString, whereas the
                // other notify methods prefix it to contentString.
                notify2bar(barTitleString, extCount + titleString, contentString,
                        TYPE_MY_DYNAMIC_NOTICE, notifyBySound, isVibrate, info.getMsgId());
            }
        }
    }

    /**
     * 关注了我
     */
    private void notifyBeAttentioned(MessageInfoCount info, String extCount, String extContent) {
        boolean notifyBySound = true;
        boolean isVibrate = true;
        // Follower notices are gated by the stranger-message switch as well as by quiet time.
        if (isNotifyStrangerMessage() && isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            // Unlike the other notify methods, this one reads info in every branch;
            // caseBeAttention passes the newest entry in all three forms.
            String tickerText = info.getName() + "关注了你";
            String title = info.getName();
            String contentText;
            // A non-empty extContent posts the generic texts, but with the entry's own msgId
            // instead of -100.
            if (!TextUtils.isEmpty(extContent)) {
                notify2bar(barTitleString, titleString, contentString, TYPE_BE_ATTENTIONED,
                        notifyBySound, isVibrate, info.getMsgId());
            } else if (isAppDetailEnable()) {
                // 通知栏标题详情

                // 通知栏提示详情
                contentText = "关注了你";
                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                notify2bar(tickerText, title, contentText, TYPE_BE_ATTENTIONED, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                commonHideBarTitleDetail(barTitleString, titleString, extCount + contentString,
                        notifyBySound, isVibrate, info.getMsgId());
            }

        }
    }

    /**
     * Posts the given texts under TYPE_FRIEND_DYNAMIC whatever the caller's own type, so
     * hidden-detail notices for calls, requests, follows, system and task messages all reach
     * notify2bar with that type.
     */
    private void commonHideBarTitleDetail(String barTitle, String msgViewTitle,
            String msgViewContent, boolean notifyBySound, boolean isVibrate, long msgId) {
        notify2bar(barTitle, msgViewTitle, msgViewContent, TYPE_FRIEND_DYNAMIC, notifyBySound,
                isVibrate, msgId);
    }

    /**
     * Same shape as notifyBeAttentioned, but gated by the friend-dynamic switch, and it returns
     * early when info is null in the background branch.
     */
    private void notifyFriendDynamic(MessageInfoCount info, String extCount, String extContent) {
        boolean notifyBySound = true;
        boolean isVibrate = true;
        if (isNotifyFriendDynamic() && isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            if (info == null) {
                return;
            }
            String tickerText = info.getName() + " 发布了新动态";
            String title = info.getName();
            String contentText;
            if (!TextUtils.isEmpty(extContent)) {
                notify2bar(barTitleString, titleString, contentString, TYPE_FRIEND_DYNAMIC,
                        notifyBySound, isVibrate, info.getMsgId());
                return;
            } else if (isAppDetailEnable()) {
                // 通知栏标题详情

                // 通知栏提示详情
                contentText = "发布了新动态";
                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                notify2bar(tickerText, title, contentText, TYPE_FRIEND_DYNAMIC, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                commonHideBarTitleDetail(barTitleString, titleString, extCount + contentString,
                        notifyBySound, isVibrate, info.getMsgId());
            }

        }
    }

    private void notifyMood(MessageInfoCount info, String extCount, String extContent) {

        boolean notifyBySound = true;
        boolean isVibrate = true;
        String tickerText;
        String title;
        String contentText;

        // Mood notices have no per-type switch here; only quiet time decides sound and vibration.
        if (isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            if (!TextUtils.isEmpty(extContent)) {

                notify2bar(barTitleString, titleString, contentString, TYPE_MOOD_MESSAGE,
                        notifyBySound, isVibrate, -100);
                return;
            }
            if (info == null) {
                return;
            }
            // Each field falls back to fixed text when empty, so a mood entry with no bar title,
            // name or content still shows readable text.
            tickerText = TextUtils.isEmpty(info.barTitle) ? "小心情" : info.barTitle;
            title = TextUtils.isEmpty(info.name) ? "小心情" : info.name;
            // 通知栏提示详情
            contentText = !TextUtils.isEmpty(info.content) ? info.content
                    : "你收到一个小心情，快打电话给TA温暖的陪伴吧";
            if (isAppDetailEnable()) {
                // 通知栏标题详情

                // 通知栏提示详情
                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                // Mood notifications go through NoticeCenter.notifyMood with the sender id and
                // moodKey instead of notify2bar, so notifyOut is not called on this path.
                NoticeCenter.notifyMood(info.targetUserId, info.moodKey, tickerText, title,
                        contentText, notifyBySound, isVibrate, TYPE_MOOD_MESSAGE);
            } else {
                NoticeCenter.notifyMood(info.targetUserId, info.moodKey, barTitleString,
                        titleString, contentString, notifyBySound, isVibrate, TYPE_MOOD_MESSAGE);
            }

        }
    }

    private void notifyChat(MessageInfoCount info, String extCount, String extContent) {

        // Returns before any sound decision, so a null entry produces neither a ring nor a
        // notification.
        if (info == null) {
            return;
        }

        boolean notifyBySound = true;
        boolean isVibrate = true;

        // Outside quiet time, sound and vibration start from the account settings. They are then
        // silenced if MessageManager reports this sender as muted, or if the sender is not a
        // friend and stranger messages are off.
        if (isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
            if (!isNotifyUserMessage(info.targetUserId)) {
                notifyBySound = isVibrate = false;
            }
            if (!FriendManager.getInstance().isMyFriend(info.targetUserId)
                    && !isNotifyStrangerMessage()) {
                notifyBySound = isVibrate = false;
            }
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {

            String tickerText;
            String title;
            String contentText;
            // Joins name and content, e.g. name A and content hi give "A: hi"; the content may
            // already have been replaced by caseChat's labels.
            tickerText = info.name + ": " + info.content;
            // 通知栏标题暂时使用info.name
            title = info.name;
            // 通知栏提示
            contentText = info.content;
            // Summary form: with details on, the entry's own texts are posted and extContent is
            // dropped; with details off, extContent, which holds the contact and message totals,
            // replaces the generic body.
            if (!TextUtils.isEmpty(extContent)) {
                if (isAppDetailEnable()) {
                    notify2bar(tickerText, title, contentText, TYPE_CHAT, notifyBySound, isVibrate,
                            info.getMsgId());
                } else {
                    notify2bar(barTitleString, titleString, extContent, TYPE_CHAT, notifyBySound,
                            isVibrate, info.getMsgId());
                }
            } else {
                if (isAppDetailEnable()) {
                    // 通知栏提示详情
                    if (!TextUtils.isEmpty(extCount)) {
                        contentText = extCount + contentText;
                    }
                    notify2bar(tickerText, title, contentText, TYPE_CHAT, notifyBySound, isVibrate,
                            info.getMsgId());
                } else {
                    // The counted hidden form prefixes the label to contentString, e.g. "[5条]"
                    // followed by the generic body.
                    notify2bar(barTitleString, titleString, extCount + contentString,
                            TYPE_CHAT, notifyBySound, isVibrate, info.getMsgId());
                }
            }

        }

    }

    private void notifyMissCall(MessageInfoCount info, String extCount, String extContent) {
        boolean notifyBySound = true;
        boolean isVibrate = true;

        if (isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            // The summary form posts generic texts under the fixed id -100 before info is checked,
            // because caseMissedCall passes null in that form.
            if (!TextUtils.isEmpty(extContent)) {
                notify2bar(barTitleString, titleString, contentString, TYPE_MISS_CALL,
                        notifyBySound, isVibrate, -100);
                return;
            }
            if (info == null) {
                return;
            }
            if (isAppDetailEnable()) {
                // 通知栏标题详情
                String tickerText = info.name + "的未接来电";
                String title = info.name;
                // 通知栏提示详情
                String contentText = "未接来电";
                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                notify2bar(tickerText, title, contentText, TYPE_MISS_CALL, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                commonHideBarTitleDetail(barTitleString, titleString, extCount + contentString,
                        notifyBySound, isVibrate, info.getMsgId());
            }

        }

    }

    private void notifyFriendRequest(MessageInfoCount info, String extCount, String extContent) {

        boolean notifyBySound = true;
        boolean isVibrate = true;

        if (isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            // Same early summary branch as notifyMissCall, since caseRequestFriend passes null for
            // the summary form.
            if (!TextUtils.isEmpty(extContent)) {
                notify2bar(barTitleString, titleString, contentString, TYPE_FRIEND_REQUEST,
                        notifyBySound, isVibrate, -100);
                return;
            }
            if (info == null) {
                return;
            }

            if (isAppDetailEnable()) {
                // 通知栏标题详情
                String tickerText = info.name + "申请加你为好友";
                String title = info.name;
                // 通知栏提示详情
                String contentText = "申请添加你为好友";
                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                notify2bar(tickerText, title, contentText, TYPE_FRIEND_REQUEST, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                commonHideBarTitleDetail(barTitleString, titleString, extCount + contentString,
                        notifyBySound, isVibrate, info.getMsgId());
            }

        }

    }

    private void notifySystemMessage(MessageInfoCount info, String extCount, String extContent) {
        boolean notifyBySound = true;
        boolean isVibrate = true;

        if (isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            String tickerText;
            String title;
            String contentText;

            // 通知栏标题详情
            tickerText = "知音团队" + info.content;
            // info is read before the extContent check, so even the summary form needs an entry;
            // caseSystemMessage always passes the newest entry.
            title = info.name;
            // 通知栏提示详情
            contentText = info.content;
            // The summary form keeps the entry's msgId instead of -100.
            if (!TextUtils.isEmpty(extContent)) {
                notify2bar(barTitleString, titleString, contentString, TYPE_SYSTEM_MESSAGE,
                        notifyBySound, isVibrate, info.getMsgId());
                return;
            }

            if (isAppDetailEnable()) {
                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                notify2bar(tickerText, title, contentText, TYPE_SYSTEM_MESSAGE, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                commonHideBarTitleDetail(barTitleString, titleString, extCount + contentString,
                        notifyBySound, isVibrate, info.getMsgId());
            }

        }

    }

    private void notifyTaskMessage(MessageInfoCount info, String extCount, String extContent) {
        boolean notifyBySound = true;
        boolean isVibrate = true;
        if (isFreeTime()) {
            notifyBySound = account.isSoundEnable();
            isVibrate = account.isVibrateEnable();
        } else {
            notifyBySound = isVibrate = false;
        }

        if (!BLHJApplication.app.isBackRun2()) {
            notifyOut(notifyBySound, isVibrate);

        } else {
            if (!TextUtils.isEmpty(extContent)) {

                notify2bar(barTitleString, titleString, contentString, TYPE_TASK_MESSAGE,
                        notifyBySound, isVibrate, -100);
                return;
            }
            if (info == null) {
                return;
            }
            String tickerText;
            String title;
            String contentText;

            // Name and content are joined without a separator.
            tickerText = "任务中心更新了: " + info.name + info.content;
            title = info.name;
            contentText = info.content;

            if (isAppDetailEnable()) {
                // 通知栏标题详情

                if (!TextUtils.isEmpty(extCount)) {
                    contentText = extCount + contentText;
                }
                notify2bar(tickerText, title, contentText, TYPE_TASK_MESSAGE, notifyBySound,
                        isVibrate, info.getMsgId());
            } else {
                commonHideBarTitleDetail(barTitleString, titleString, extCount + contentString,
                        notifyBySound, isVibrate, info.getMsgId());
            }

        }

    }

    private void notify2bar(final String tickerText, final String title, final String contentText,
            final int type, final boolean notifyBySound, final boolean isVibrate, final long msgId) {
        // Sound and vibration are requested first with the same flags that are passed on for the
        // posted notification.
        notifyOut(notifyBySound, isVibrate);
        // Passes this instance together with the type, texts, flags and msgId; how they become a
        // notification is decided by NotificationManage.
        NotificationManage.getManager().notify(this, type, tickerText, title, contentText,
                notifyBySound,
                isVibrate, msgId);
    }

    public Account getAccount() {
        return account;
    }

    /**
     * 是不是要通知震动
     */
    public boolean isNotifyVitabe() {
        // This helper checks account validity through AccountManager instead of testing only for
        // null.
        if (!AccountManager.getInstance().isValidAccount(account)) {
            // 当没有登录时，设置成接收消息均显示。使得在退出登录、数据被清除后也可以提醒用户
            return true;
        }
        return account.isVibrateEnable();
    }

    /**
     * 是不是要声音通知
     */
    public boolean isNotifyBySound() {

        // A null account defaults to sound on.
        return account != null ? account.isSoundEnable() : true;
    }

    private boolean isNotifyMyDynamic() {
        // A null account counts as enabled, like the other switch helpers.
        return account != null ? account.isNotifyMyDynamicNotice() : true;
    }

    private boolean isNotifyFriendDynamic() {
        return account != null ? account.isNotifyFriendDynamic() : true;
    }

    private boolean isNotifyStrangerMessage() {

        return account != null ? account.isNotifyOfStrangerMessage() : true;
    }

    private boolean isNotifyUserMessage(int targetUserId) {
        // The per-sender mute setting comes from MessageManager, not from the account.
        return MessageManager.getInstance().isNotifyMessageFromUser(targetUserId);
    }

    /** 是不是不在免打扰时间内 */
    private boolean isFreeTime() {
        boolean isFreeTime = true;
        // Quiet time applies only when the account has it turned on; in both layouts the end hour
        // itself is not quiet.
        if (account.isOpenNotDisturbTime()) {
            int startHour = account.getStartHour();
            int endHour = account.getEndHour();
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (startHour > endHour) {
                // 从今天的某个过去时刻,直到明天的某个未来时刻
                if (currentHour >= startHour || currentHour < endHour) {
                    // Overnight window, e.g. start 22 and end 7: hours 23 and 3 are quiet, while
                    // hours 7 and 12 are free.
                    isFreeTime = false;
                }
            } else if (startHour == endHour) {
                // 起止相同时不生效

            } else if (startHour < endHour) {
                // 在今天内部的时刻
                if (currentHour >= startHour && currentHour < endHour) {
                    // Same-day window, e.g. start 13 and end 15: hours 13 and 14 are quiet and
                    // hour 15 is free.
                    isFreeTime = false;
                }
            }
        }
        return isFreeTime;
    }

    /** 取消通知 */
    public void cancelNotification(int type) {
        NotificationManager mNotificationManager = (NotificationManager) BLHJApplication.app
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The type is passed directly as the notification id; NotificationManager.cancel does
        // nothing if no notification with that id is showing.
        mNotificationManager.cancel(type);
    }

}
