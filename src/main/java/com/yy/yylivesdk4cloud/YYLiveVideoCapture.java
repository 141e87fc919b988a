package com.yy.yylivesdk4cloud;

/** A video source the publisher takes its frames from. */
public class YYLiveVideoCapture {
}
