/*
 * Badge rows live in an ORMLite table opened through the app's DatabaseHelper, while the user's
 * counts live as one JSON string in the settings. saveBadge writes each row by id with
 * createOrUpdate, and saveMyBadge replaces the whole JSON. getMyBadges reads both and copies the
 * counts onto the loaded badge objects. SQL errors are logged and swallowed, so callers get null
 * or an empty list instead of an exception.
 */
package com.zennorix.huijiao.manager;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Badge;
import com.zennorix.huijiao.bean.MyBadge;
import com.zennorix.huijiao.dao.DatabaseHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The badges, kept in the local database, and the signed-in user's collected counts, kept in the
 * settings; getMyBadges joins the two.
 */
public class BadgeManager {
    private static final BadgeManager instance = new BadgeManager();

    public static BadgeManager getInstance() {
        return instance;
    }

    /**
     * The table is created if missing on every access, so a read before any save finds an empty
     * table instead of failing.
     */
    private Dao<Badge, Integer> dao() throws SQLException {
        DatabaseHelper helper = OpenHelperManager.getHelper(BLHJApplication.instance, DatabaseHelper.class);
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), Badge.class);
        return helper.getDaoI(Badge.class);
    }

    private static String countsKey() {
        // The key is per user, so after an account switch each user reads only their own counts;
        // for example, user 42 gives MY_BADGE_COUNTS_42.
        return "MY_BADGE_COUNTS_" + UserConfig2.getMyUserIdInt();
    }

    public void saveBadge(List<Badge> badges) {
        try {
            Dao<Badge, Integer> dao = dao();
            for (Badge badge : badges) {
                // An exception leaves the loop, so badges before the failing one stay saved and
                // later ones are skipped.
                dao.createOrUpdate(badge);
            }
        } catch (SQLException e) {
            AppLogUtil.e("BadgeManager", "saveBadge", e);
        }
    }

    public void saveMyBadge(List<MyBadge> myBadges) {
        ContextUtil.setStringConfig(countsKey(), JSON.toJSONString(myBadges));
    }

    public Badge getBadge(int badgeId) {
        try {
            return dao().queryForId(badgeId);
        } catch (SQLException e) {
            AppLogUtil.e("BadgeManager", "getBadge", e);
            return null;
        }
    }

    /** All stored badges, each with the signed-in user's collected count. */
    public List<Badge> getMyBadges() {
        List<Badge> badges = new ArrayList<>();
        try {
            // On failure badges stays the empty list, so the result is never null.
            badges = dao().queryForAll();
        } catch (SQLException e) {
            AppLogUtil.e("BadgeManager", "getMyBadges", e);
        }
        // Until saveMyBadge has run, the default "[]" parses to an empty list and no counts are
        // applied.
        List<MyBadge> counts = JSON.parseArray(ContextUtil.getStringConfig(countsKey(), "[]"), MyBadge.class);
        for (Badge badge : badges) {
            for (MyBadge count : counts) {
                // If the same badge id appears twice in the counts, the later entry wins; badges
                // with no entry keep the collected count they were loaded with.
                if (count.getBadgeId() == badge.getBadgeId()) {
                    badge.setCollectedNum(count.getCount());
                }
            }
        }
        return badges;
    }
}
