/*
 * Pairs a Dynamic with a mutable flag telling whether it has been used; both can be replaced after
 * construction and neither is checked for null.
 */
package com.zennorix.huijiao.dynamic.bean;

import com.zennorix.huijiao.bean.Dynamic;

public class SelectableDynamic {
    //动态对象
    private Dynamic dynamic;
    //动态是否被使用
    private boolean used;

    public SelectableDynamic(Dynamic dynamic, boolean used) {
        this.dynamic = dynamic;
        this.used = used;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
