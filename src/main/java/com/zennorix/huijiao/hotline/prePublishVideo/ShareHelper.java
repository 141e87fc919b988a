package com.zennorix.huijiao.hotline.prePublishVideo;

import com.zennorix.huijiao.hotline.share.ShareUtils;

/**
 * The share actions under the name the web page and the video pre-publish screen use; they are
 * {@link ShareUtils}'s.
 */
public class ShareHelper extends ShareUtils {
}
