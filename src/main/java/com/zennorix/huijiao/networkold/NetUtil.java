package com.zennorix.huijiao.networkold;

/** Display, network and storage checks under the name NetUtil; the methods are DisplayUtil's. */
public class NetUtil extends DisplayUtil {
}
