/*
 * Callback that receives a keyword to run a search on.
 */
package com.zennorix.huijiao.search;

public interface SearchListener {
    void goSearch(String keyword);
}
