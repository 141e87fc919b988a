package com.zennorix.huijiao.dao;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.bean.DiscussionGroup;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's discussion groups, kept as one JSON list per user in the settings (a group carries
 * its member list, which has no table).
 */
public class DiscussionGroupDao {
    private static final DiscussionGroupDao instance = new DiscussionGroupDao();

    public static DiscussionGroupDao getInstance() {
        return instance;
    }

    private static String key(int userId) {
        return "DISCUSSION_GROUPS_" + userId;
    }

    public synchronized List<DiscussionGroup> queryDiscussionGroups(int userId) {
        List<DiscussionGroup> groups = JSON.parseArray(ContextUtil.getStringConfig(key(userId), "[]"), DiscussionGroup.class);
        return groups == null ? new ArrayList<DiscussionGroup>() : groups;
    }

    public synchronized void saveDiscussionGroups(int userId, List<DiscussionGroup> groups) {
        ContextUtil.setStringConfig(key(userId), JSON.toJSONString(groups));
    }

    /** The stored group with this id, or null. */
    public DiscussionGroup queryDiscussionGroup(int groupId, int userId) {
        for (DiscussionGroup group : queryDiscussionGroups(userId)) {
            if (group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }
}
