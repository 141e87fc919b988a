package com.yy.yylivesdk4cloud;

/** An audio source the publisher takes its sound from; the engine reads it through its handle. */
public class YYLiveAudioCapture {
}
