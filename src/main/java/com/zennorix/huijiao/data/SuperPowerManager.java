package com.zennorix.huijiao.data;

import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.manager.TagManager;

import java.util.List;

/** Looks up one stored super-power tag by its id. */
public class SuperPowerManager {
    private static final SuperPowerManager instance = new SuperPowerManager();

    public static SuperPowerManager getInstance() {
        return instance;
    }

    /** The stored tag with this id, or null when none is stored. */
    public SuperPowerTag getTag(int tagId) {
        List<SuperPowerTag> tags = TagManager.getInstance().getUserTagsByTagsId(String.valueOf(tagId));
        return tags == null || tags.isEmpty() ? null : tags.get(0);
    }
}
