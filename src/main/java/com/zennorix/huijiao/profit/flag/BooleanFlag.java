/*
 * A mutable boolean holder whose value can be changed through a shared reference.
 */
package com.zennorix.huijiao.profit.flag;

public class BooleanFlag {
    public boolean value;
    public BooleanFlag(final boolean v){
        value = v;
    }
}
