/*
 * Plain data holder of four public int fields, with no behavior.
 */
package com.zennorix.huijiao.purse.bean;

public class PurseIconAmount {
    public int cid;
    public int rmb;
    public int virtualCoin;
    public int offers;
}
