package com.zennorix.huijiao.utils;

/** Chat message texts under the name ChatMessageUtil; the methods are HuijiaoUtils's. */
public class ChatMessageUtil extends HuijiaoUtils {
}
