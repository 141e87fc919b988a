package com.zennorix.huijiao.networkold;

/** Display, network and storage checks under the name SdCardUtil; the methods are DisplayUtil's. */
public class SdCardUtil extends DisplayUtil {
}
