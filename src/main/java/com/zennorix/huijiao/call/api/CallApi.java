package com.zennorix.huijiao.call.api;

/** The name some screens use for AudioEffectManager, whose getInstance() it inherits. */
public class CallApi extends AudioEffectManager {
}
