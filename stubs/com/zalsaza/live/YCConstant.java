// Stand-in for the live video SDK's YCConstant: the video view scale modes.
package com.zalsaza.live;

public class YCConstant {

    public enum ScaleMode {
        FillParent,
        AspectFit,
        ClipToBounds
    }
}
