package com.zennorix.huijiao.call;

/** The name some screens use for CallNotifyManager, whose static members it inherits. */
public class CallIntentHandler extends CallNotifyManager {
}
