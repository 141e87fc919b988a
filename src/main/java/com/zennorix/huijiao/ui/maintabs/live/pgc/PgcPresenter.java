/*
 * Contract the carousel page uses to load its data and to follow or unfollow a user, with attach,
 * detach, resume and stop handling inherited from LifecyclePresenter.
 */
package com.zennorix.huijiao.ui.maintabs.live.pgc;

import android.support.annotation.NonNull;

import com.zennorix.huijiao.base.LifecyclePresenter;
import com.zennorix.huijiao.ui.maintabs.live.pgc.attention.AttentionCallback;
import com.zennorix.huijiao.ui.maintabs.live.pgc.attention.CancelAttentionCallback;

public interface PgcPresenter extends LifecyclePresenter<PgcView> {
    void loadPgcData();

    void payAttentionTo(int userId,@NonNull AttentionCallback callback);
    void cancelAttentionTo(int userId,@NonNull CancelAttentionCallback callback);
}
