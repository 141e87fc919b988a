package com.zennorix.support.sdk.sina;

/**
 * Answer of a {@link WeiboUploadClient} upload: the same four outcomes as a user-info request.
 */
public interface WeiboUploadListener extends WeiboUserInfoCallback {
}
