package com.zennorix.support.sdk.sina;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Answer of a {@link WeiboUserInfoRequest}: the user's profile as JSON, or why it failed.
 */
public interface WeiboUserInfoCallback {
    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream responseOS);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
