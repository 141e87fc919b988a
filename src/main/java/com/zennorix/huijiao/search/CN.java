/*
 * Serializable interface with one string-returning method, chinese().
 */
package com.zennorix.huijiao.search;

import java.io.Serializable;

public interface CN extends Serializable{
    String chinese();
}
