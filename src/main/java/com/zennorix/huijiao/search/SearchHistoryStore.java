/*
 * Persists the search history in the private SharedPreferences file "bl_search_config". It stores
 * a count under Status_size plus one string per index under Status_0, Status_1 and so on.
 * saveArray writes the list and loadArray reads it back in the same order, trimming it to the
 * newest 10; clear wipes the whole file.
 */
package com.zennorix.huijiao.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennorix.huijiao.BLHJApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {

    private static SharedPreferences getPreferences() {
        return BLHJApplication.app.getSharedPreferences("bl_search_config", Context.MODE_PRIVATE);
    }

    public static void saveArray(List<String> array) {
        // A null or empty list writes nothing, so the stored entries stay as they were; clear is
        // the way to empty the history.
        if (array == null || array.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("Status_size", array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove("Status_" + i);
            editor.putString("Status_" + i, array.get(i));
        }
        editor.apply();
    }

    public static List<String> loadArray() {
        List<String> array = new ArrayList<>();
        SharedPreferences prefs = getPreferences();
        int size = prefs.getInt("Status_size", 0);
        // more than 10 stored entries: keep only the last 10 and store them again
        if (size > 10) {
            for (int i = 0; i < size; i++) {
                array.add(prefs.getString("Status_" + i, null));
                prefs.edit().remove("Status_" + i).apply();
            }
            // Index 0 holds the oldest entry, so dropping from the front keeps the last 10. For
            // example, 13 stored entries lose Status_0 to Status_2 and are rewritten as Status_0
            // to Status_9 with size 10.
            while (array.size() > 10) {
                array.remove(0);
            }
            saveArray(array);
        } else {
            for (int i = 0; i < size; i++) {
                array.add(prefs.getString("Status_" + i, null));
            }
        }

        return array;
    }

    public static void clear() {
        getPreferences().edit().clear().apply();
    }
}
