/*
 * Adapts RelationPoster's follow and unfollow calls to a single Result callback. Both methods wrap
 * the success runnable so that result.success runs before the optional onDone, and both map any
 * failure to result.failed.
 */
package com.zennorix.huijiao.relation;

/** Following with one result callback, through RelationPoster. onDone (may be null) runs after success. */
public class RelationHelper {

    public interface Result {
        void success();

        void failed();
    }

    /**
     * result must be non-null, since both paths call it without a check. The failure reason from
     * RelationPoster is dropped.
     */
    public static void payAttentionTo(int targetUserId, final Result result, final Runnable onDone) {
        RelationPoster.payAttentionTo(targetUserId, false, new Runnable() {
            @Override
            public void run() {
                result.success();
                if (onDone != null) {
                    onDone.run();
                }
            }
        }, new RelationPoster.RelationFailCallback() {
            @Override
            public void onFail(String reason) {
                result.failed();
            }
        });
    }

    public static void cancelAttentionTo(int targetUserId, final Result result, final Runnable onDone) {
        // Here the failure callback is a plain Runnable, so no reason reaches failed().
        RelationPoster.cancelAttentionTo(targetUserId, new Runnable() {
            @Override
            public void run() {
                result.success();
                if (onDone != null) {
                    onDone.run();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                result.failed();
            }
        });
    }
}
