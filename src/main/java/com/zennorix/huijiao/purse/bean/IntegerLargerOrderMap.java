/*
 * Holds values keyed by Long, ordered by a reversed comparator so the largest key comes first;
 * getKeys copies the keys into a fixed-size list in that order, e.g. keys 5, 9, 1 give [9, 5, 1].
 */
package com.zennorix.huijiao.purse.bean;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class IntegerLargerOrderMap<T> {

    TreeMap<Long, T> map = new TreeMap<Long, T>(new Comparator<Long>() {

        public int compare(Long obj1, Long obj2) {
            // 降序排序
            return obj2.compareTo(obj1);
        }
    });
    
    public List<Long> getKeys() {
        Set<Long> keySet = map.keySet();
        Long[] keyArray = new Long[map.size()];
        keySet.toArray(keyArray);
        return Arrays.asList(keyArray);
    }

    public int size() {
        return map.size();
    }

    public T value(Long key) {
        return map.get(key);
    }

    public void put(Long key, T t) {
        // Duplicate keys keep the first value stored: put(7, a) then put(7, b) leaves a.
        if (!map.containsKey(key)) {
            map.put(key, t);
        }
    }
    
    public void clear() {
        map.clear();
    }

}
