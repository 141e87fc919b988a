package com.yy.yylivesdk4cloud;

/** The device microphone, the publisher's audio source unless another is attached. */
public class YYLiveDefaultMic extends YYLiveAudioCapture {
}
