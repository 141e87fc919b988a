package com.zennorix.huijiao.call;

/** The name the video room uses for WindowViewManager, whose getInstance() it inherits. */
public class CallPageManager extends WindowViewManager {
}
