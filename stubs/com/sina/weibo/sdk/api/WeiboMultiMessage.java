// Stand-in for the old Sina Weibo SDK's WeiboMultiMessage: the text, image and media of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
