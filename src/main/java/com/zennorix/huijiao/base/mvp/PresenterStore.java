/*
 * Maps prefixed string keys to presenters and calls onCleared on any instance that put replaces or
 * clear removes.
 */
package com.zennorix.huijiao.base.mvp;

import java.util.HashMap;

public class PresenterStore<P extends BasePresenter> {
    private HashMap<String,P> map = new HashMap<>();

    public final void put(String key,P value){
        P oldValue = map.put(DEFAULT_KEY + ":" +key,value);
        if (oldValue != null){
            oldValue.onCleared();
        }
    }
    public final P get(String key){
        return map.get(DEFAULT_KEY + ":" + key);
    }
    public final void clear(){
        for (P presenter :map.values()){
            presenter.onCleared();
        }
        map.clear();
    }
    public int getSize() {
        return map.size();
    }

    /**
     * Returns the live map, whose keys carry the DEFAULT_KEY prefix, so they differ from the names
     * passed to put and get.
     */
    public HashMap<String, P> getMap() {
        return map;
    }

    private static final String DEFAULT_KEY ="PresenterStore.DefaultKey";

}
