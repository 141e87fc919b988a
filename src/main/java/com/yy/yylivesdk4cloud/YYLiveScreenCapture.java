package com.yy.yylivesdk4cloud;

/** The screen as a video source. */
public class YYLiveScreenCapture extends YYLiveVideoCapture {
}
