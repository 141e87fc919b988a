// Stand-in for the YY media framework's VideoPublish: there is no video publisher here, so it has
// no beauty filter to hand out (null).
package com.yy.mediaframework;

import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;

public class VideoPublish {
    private static final VideoPublish instance = new VideoPublish();

    public static VideoPublish getInstance() {
        return instance;
    }

    public OrangeFilterWrapper getOrangeFilterWrapperObject() {
        return null;
    }
}
