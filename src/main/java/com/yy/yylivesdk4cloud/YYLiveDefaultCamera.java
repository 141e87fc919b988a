package com.yy.yylivesdk4cloud;

/** The device camera, the publisher's video source unless another is attached. */
public class YYLiveDefaultCamera extends YYLiveVideoCapture {
}
