package com.zennorix.huijiao.networkold;

/** Display, network and storage checks under the name DisplayConfig; the methods are DisplayUtil's. */
public class DisplayConfig extends DisplayUtil {
}
