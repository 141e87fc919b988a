/*
 * Groups notice message counts by the user they target, so a list can tell whether it holds one
 * message, several messages for one person, or messages for several people.
 */
package com.zennorix.huijiao.utils;

import android.util.SparseIntArray;

import com.zennorix.huijiao.service.NoticeCount;

import java.util.ArrayList;

public class MList extends ArrayList<NoticeCount.MessageInfoCount> {
    public static final String TYPE_MULT_PERSON = "MULT_PERSON";
    public static final String TYPE_NORMAL = "NORMAL";
    public static final String TYPE_NORMAL_MULT = "NORMAL_MULT";
    private String type = "NORMAL";
    // message count per target user id
    private SparseIntArray array = new SparseIntArray();

    public int getPersonCount() {
        return array.size();
    }

    public String getType() {
        // One tracked person with one message gives NORMAL, and one person with more messages
        // gives NORMAL_MULT. Zero persons, or two or more, give MULT_PERSON, so an empty list
        // reports MULT_PERSON.
        if (array.size() == 1) {
            if (size() == 1) {
                type = "NORMAL";
            } else {
                type = "NORMAL_MULT";
            }
        } else {
            type = "MULT_PERSON";
        }
        return type;
    }

    @Override
    public boolean add(NoticeCount.MessageInfoCount count) {
        int targetUserId = count.getTargetUserId();
        // Non-zero ids count up from 0, so adding ids 5 and 5 stores 5→2. Id 0 is reset to 1 each
        // time, so any number of zero-id messages counts as one person.
        if (targetUserId != 0) {
            array.put(targetUserId, array.get(targetUserId) + 1);
        } else {
            array.put(targetUserId, 1);
        }
        return super.add(count);
    }
}
