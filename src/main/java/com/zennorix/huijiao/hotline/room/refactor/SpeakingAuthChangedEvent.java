/*
 * Room operation whose type constants name gagging (1) and allowing (0) speech. Type, user id and
 * sid pass unchanged to the parent.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import com.zennorix.huijiao.hotline.roomenter.bilin.OperationManager;

public class SpeakingAuthChangedEvent extends OperationManager.Operation {

    public static final int GAG_SPEAKING = 1;
    public static final int ALLOW_SPEAKING = 0;

    public SpeakingAuthChangedEvent(int type, int userId, int sid) {
        super(type, userId, sid);
    }
}
