/*
 * Thin layer over DiscussionGroupDao, keyed by the signed-in user's id, which is read from
 * UserConfig2 on each call. Deleting is read-modify-write: load the list, drop matching ids, then
 * save the rest through the same replace path that saveDiscussionGroupQuest uses.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.DiscussionGroup;
import com.zennorix.huijiao.dao.DiscussionGroupDao;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.Iterator;
import java.util.List;

/** The signed-in user's discussion groups, in DiscussionGroupDao. */
public class DiscussionGroupManager {
    private static final DiscussionGroupManager instance = new DiscussionGroupManager();

    public static DiscussionGroupManager getInstance() {
        return instance;
    }

    public List<DiscussionGroup> getMyDiscussioGroup() {
        return DiscussionGroupDao.getInstance().queryDiscussionGroups(UserConfig2.getMyUserIdInt());
    }

    /** Replaces the stored groups with the server's list. */
    public void saveDiscussionGroupQuest(List<DiscussionGroup> groups) {
        DiscussionGroupDao.getInstance().saveDiscussionGroups(UserConfig2.getMyUserIdInt(), groups);
    }

    /** Removes the group the user quit; null does nothing. */
    public void deleteDiscussionGroupRequest(DiscussionGroup group) {
        if (group == null) {
            return;
        }
        // it.remove changes this list in place, so the dao must return a modifiable list.
        List<DiscussionGroup> groups = getMyDiscussioGroup();
        Iterator<DiscussionGroup> it = groups.iterator();
        while (it.hasNext()) {
            // Matches by group id, not by object, so every stored entry with that id goes; if none
            // matches, the unchanged list is still saved back.
            if (it.next().getGroupId() == group.getGroupId()) {
                it.remove();
            }
        }
        saveDiscussionGroupQuest(groups);
    }
}
