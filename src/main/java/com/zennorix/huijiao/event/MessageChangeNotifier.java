package com.zennorix.huijiao.event;

import com.zennorix.huijiao.notify.MessageObservers;

/** Message list changes under the name MessageChangeNotifier; the methods are MessageObservers's. */
public class MessageChangeNotifier extends MessageObservers {
}
