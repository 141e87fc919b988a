package com.zennorix.huijiao.service.Push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.DiscussionGroup;
import com.zennorix.huijiao.bean.GroupMember;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.event.MessageChangeNotifier;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.huijiao.utils.task.RequestTask;
import com.zennorix.huijiao.utils.task.TaskListener;
import com.zennorix.huijiao.utils.task.TaskQueue;
import com.zennorix.network.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupProcess {

    private TaskQueue taskSet = new TaskQueue();

    private NoticeCount count;

    public static GroupProcess getInstance() {
        return GroupProcessHolder.instance;
    }

    private GroupProcess() {
        taskSet.setTaskListener(new TaskListener() {
            @Override
            public void onComplete(boolean isCancel, String info) {
                if (count != null) {
                    count.notice();
                    count = null;
                }
            }
        });
    }

    public static class GroupProcessHolder {
        static final GroupProcess instance = new GroupProcess();
    }

    public void pullUnreadDiscussion() {
        Account me = AccountManager.getInstance().getCurrentAccount();
        if (!AccountManager.getInstance().isValidAccount(me)) {
            return;
        }
        if (!taskSet.isRunning()) {
            count = new NoticeCount();
            taskSet.clear();
        }
        taskSet.addTask(new RequestTask(getUnreadDiscussionReqBuilder()));
        if (!taskSet.isRunning()) {
            taskSet.execute();
        }
    }

    public RequestBuilder getUnreadDiscussionReqBuilder() {
        RequestBuilder builder = new RequestBuilder(ConfigUtils.makeUrlAfterLogin("queryFriendList.html"))
                .addParam("userId", UserUtils.getMyUserId())
                .withCommonParam(true)
                .withCookie(true)
                .setCallback(new JsonResponseCallback() {
                    @Override
                    public boolean onSuccess(JSONObject jsonObject) {
                        List<MessageNote> messageNotes = new ArrayList<>();
                        MessageManager manager = MessageManager.getInstance();

                        String groupsInfo = jsonObject.getJSONArray("groups").toJSONString();
                        if (groupsInfo != null) {
                            List<DiscussionGroup> groups = JSON.parseArray(groupsInfo, DiscussionGroup.class);
                            if (groups != null && groups.size() > 0) {
                                for (DiscussionGroup group : groups) {
                                    MessageNote note = new MessageNote();
                                    note.setGroupId(group.getGroupId());
                                    note.setRelation(17);
                                    note.setNickname(group.getGroupName());
                                    note.setTargetUserId((int) group.getGroupId() * -1004);
                                    note.setContent(group.getMsg());
                                    note.setTimestamp(group.getTimestamp());
                                    note.setInfoNum(1);
                                    note.setSmallUrl(getMembersUrl(group.getGroupMembers()));
                                    messageNotes.add(note);
                                    count.addChat(0, group.getGroupName(), group.getMsg(), 1, group.getTimestamp(), note.getInfoNum());
                                }
                                count.notice();
                                manager.saveMainMessageList(messageNotes);
                                MessageChangeNotifier.onMessageChanged();
                            }
                        }

                        return false;
                    }

                    private String getMembersUrl(List<GroupMember> members) {
                        final int sub = 4; // 取4个头像
                        StringBuffer sb = new StringBuffer();
                        List<GroupMember> target;
                        if (members.size() > sub) {
                            target = members.subList(0, sub);
                        } else {
                            target = members;
                        }
                        for (GroupMember member: target) {
                            sb.append(member.getSmallUrl()).append(",");
                        }
                        return sb.substring(0, sb.lastIndexOf(",")).toString();
                    }

                    @Override
                    public boolean onFail(JSONObject jsonObject) {

                        return true;
                    }
                });
        return builder;
    }

}
