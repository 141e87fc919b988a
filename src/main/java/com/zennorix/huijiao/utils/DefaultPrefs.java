/*
 * Process-wide singleton over the app's default SharedPreferences. init must run before any get,
 * put, remove or clear call, because every accessor uses prefs, which stays null until then. All
 * writes use commit, so they reach storage before the method returns. putList stores a list as a
 * fastjson string, with "{}" marking a null list, and getList reads it back as a list of
 * ExpressionItem.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bilin.bigexpression.Bigexpression;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class DefaultPrefs {
    private Context context;
    private SharedPreferences prefs;
    /**
     * volatile makes sure another thread never sees a half-built instance through the
     * unsynchronized first null check in getInstance.
     */
    private volatile static DefaultPrefs instance;

    private DefaultPrefs() {

    }

    /**
     * Double-checked locking takes the class lock only while instance is still null, so later
     * calls skip synchronization.
     */
    public static DefaultPrefs getInstance() {
        if (instance == null) {
            synchronized (DefaultPrefs.class) {
                if (instance == null) {
                    instance = new DefaultPrefs();
                }
            }
        }
        return instance;
    }

    public void init(Context con) {
        // Only the first context is kept and later init calls don't replace it. Prefs is likewise
        // bound once, to that context's default preferences file.
        if (this.context == null) {
            this.context = con;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        // The same holds for every writer here.
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultBoolean) {
        return prefs.getBoolean(key, defaultBoolean);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * The stored value is an int and is widened to the declared long return type.
     */
    public long getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public <T> void putList(String key, List<T> datas) {
        try {
            String strJson;
            if (datas == null) {
                // "{}" is the sentinel that getList treats as no data. A null list therefore reads
                // back as an empty list, not null.
                strJson = "{}";
            } else {
                strJson = JSON.toJSONString(datas);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, strJson);
            editor.commit();
        } catch (Exception e) {
            // A serialization failure is only printed, and nothing is written for the key.
            e.printStackTrace();
        }
    }

    public List<Bigexpression.ExpressionItem> getList(String key) {
        // Starting with an empty ArrayList means a missing key, the "{}" sentinel or a parse
        // exception all return an empty list.
        List<Bigexpression.ExpressionItem> datas = new ArrayList<>();
        try {
            String strJson = prefs.getString(key, "{}");
            if (!strJson.equals("{}")) {
                // The element type is fixed to ExpressionItem, whatever element type putList was
                // given.
                datas = JSON.parseObject(strJson, new TypeReference<List<Bigexpression.ExpressionItem>>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // This removes every key in the default preferences file, not just keys written through
        // this class.
        editor.clear();
        editor.commit();
    }
}
