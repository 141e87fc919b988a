/*
 * Defines status codes for a post mark and builds share, like and comment marker strings in the
 * form type_id_timestamp_random.
 */
package com.zennorix.huijiao.bean;

import java.util.Random;

public class PostMark {

    /**
     * The values are not sequential: waiting-to-add is 1, deleted is 10 and waiting-to-delete is
     * 11, so code must compare against these constants and not test numeric order.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_WAIT_ADD = 1;
    public static final int STATUS_WAIT_DELETE = 11;
    public static final int STATUS_DELETE = 10;

    /**
     * 生成分享点赞评论标记：类型_id_时间戳_随机数
     */
    public static String getShareCommentMark(int type, String id) {
        // A new Random is created on each call; nextInt(10) gives one digit from 0 to 9.
        Random rand = new Random();
        int nextInt = rand.nextInt(10);
        // For example, type 3, id "42", time 1000 and digit 5 give "3_42_1000_5". Two calls with
        // the same type and id in the same millisecond produce the same mark whenever their digits
        // match.
        return type + "_" + id + "_" + System.currentTimeMillis() + "_" + nextInt;
    }

}
