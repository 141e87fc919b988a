/*
 * Checks the relation with a user before an action and shows a blacklist hint if either side has
 * blocked the other. A true result means the caller should stop.
 */
package com.zennorix.huijiao.utils;

import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.manager.FriendManager;

public class BlackListHelper {
    public static boolean checkInBlackListForHint(int toUserId) {
        int id = FriendManager.getInstance().getRelation(toUserId);
        // Relation 2 asks the user to unblock them first, and 3 says they have blocked the user.
        // Any other value lets the action go ahead.
        if (id == 2) {
            Toast.makeText(BLHJApplication.instance, "请先将TA移出黑名单", Toast.LENGTH_SHORT).show();
            return true;
        } else if (id != 3) {
            return false;
        } else {
            Toast.makeText(BLHJApplication.instance, "TA已把你拉入黑名单", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
