package com.yy.yylivesdk4cloud;

public class YYConstant {

    /** The encodings of video frames pushed by an external publisher. */
    public enum YYVideoEncodeType {
        H264, H265
    }
}
