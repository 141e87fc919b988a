/*
 * Stores tags through SuperPowerTagDao, reads them back, and edits the current user's tag list,
 * which lives on the User record as a comma-separated string of tag ids. Reads resolve that string
 * id by id against the DAO, and edits rebuild the string and write it back through
 * UserManager.updateUser.
 */
package com.zennorix.huijiao.manager;

import android.text.TextUtils;

import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.SuperPowerTagDao;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuperPowerTagManager {
    private static volatile SuperPowerTagManager instance;

    SuperPowerTagManager() {
    }

    /**
     * Double-checked lazy singleton, guarded by the volatile field and the class lock.
     */
    public static SuperPowerTagManager getInstance() {
        if (instance == null) {
            synchronized (SuperPowerTagManager.class) {
                if (instance == null) {
                    instance = new TagManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null list does nothing; each tag goes to saveTagBaseInfo, unlike saveTagsByTagsList, which
     * uses saveTagListInfo.
     */
    public void saveUserTags(List<SuperPowerTag> tagsByUserId, int userId) {
        if (tagsByUserId != null) {
            SuperPowerTagDao superPowerTagDao = SuperPowerTagDao.getInstance();
            for (SuperPowerTag tag : tagsByUserId) {
                superPowerTagDao.saveTagBaseInfo(tag);
            }
        }
    }

    public void saveTagsByTagsList(List<SuperPowerTag> tags) {
        if (tags != null) {
            SuperPowerTagDao superPowerTagDao = SuperPowerTagDao.getInstance();
            for (SuperPowerTag tag : tags) {
                superPowerTagDao.saveTagListInfo(tag);
            }
        }
    }

    public void saveTagsDetail(SuperPowerTag superPowerTag) {
        if (superPowerTag != null) {
            SuperPowerTagDao.getInstance().saveTagDetail(superPowerTag);
        }
    }

    /**
     * Returns null when the user is unknown, but an empty list when the user has no tags.
     */
    public List<SuperPowerTag> getUserTagsByUserId(int userid) {
        User user = UserManager.getInstance().getUser(userid);
        if (user != null) {
            return getUserTagsByTagsId(user.getTagIds());
        }
        return null;
    }

    public List<SuperPowerTag> getAllTags() {
        return SuperPowerTagDao.getInstance().getAllTags();
    }

    /**
     * Splits tagIds on commas and looks up each id in order, skipping ids the DAO doesn't know.
     * Each piece must parse as an integer, or Integer.valueOf throws NumberFormatException. For
     * example "3,7" yields tags 3 and 7, while the empty piece in "3,,7" throws.
     */
    public List<SuperPowerTag> getUserTagsByTagsId(String tagIds) {
        List<SuperPowerTag> tagsList = new ArrayList();
        if (!StringUtils.isEmpty(tagIds)) {
            String[] tagsStr = tagIds.split(",");
            if (tagsStr.length > 0) {
                SuperPowerTagDao superPowerTagDao = SuperPowerTagDao.getInstance();
                for (String tagId : tagsStr) {
                    SuperPowerTag tag = superPowerTagDao.getTag(Integer.valueOf(tagId).intValue());
                    if (tag != null) {
                        tagsList.add(tag);
                    }
                }
            }
        }
        return tagsList;
    }

    public void updateMyTags(String tagIds) {
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getUserInfo(UserConfig2.getMyUserIdInt());
        if (user != null) {
            // A null or "-1" list is stored as an empty string, clearing the user's tags.
            if (tagIds == null || "-1".equals(tagIds)) {
                user.setTagIds("");
                userManager.updateUser(user);
                return;
            }
            user.setTagIds(tagIds);
            userManager.updateUser(user);
        }
    }

    /**
     * Appends without checking for duplicates: stored "3,7" plus 9 gives "3,7,9", and adding 7
     * again gives "3,7,7".
     */
    public void addMyTag(int tagId) {
        User user = UserManager.getInstance().getUserInfo(UserConfig2.getMyUserIdInt());
        if (user != null) {
            String tagIds = user.getTagIds();
            if (tagIds == null || "".equals(tagIds)) {
                tagIds = String.valueOf(tagId);
            } else {
                tagIds = tagIds + "," + tagId;
            }
            updateMyTags(tagIds);
        }
    }

    public void deleteMyTag(int tagId) {
        User user = UserManager.getInstance().getUserInfo(UserConfig2.getMyUserIdInt());
        if (user != null && user.getTagIds() != null) {
            List<String> tagIds = new ArrayList<>(Arrays.asList(user.getTagIds().split(",")));
            // List.remove(Object) drops only the first matching entry, so "3,7,3" minus 3 leaves
            // "7,3". Removing the only tag joins to an empty string.
            tagIds.remove(String.valueOf(tagId));
            updateMyTags(TextUtils.join(",", tagIds));
        }
    }
}
