// Stand-in for the Xiami music core's JsonUtil: parses each element of a JSON array with a parser.
package com.selvanix.core.util;

import com.google.gson.JsonElement;
import com.selvanix.music.json.parser.ModelParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /** An element that is missing or not an array gives an empty list. */
    public static <T> List<T> parseList(JsonElement array, ModelParser<T> parser) {
        List<T> list = new ArrayList<>();
        if (array == null || !array.isJsonArray()) {
            return list;
        }
        for (JsonElement element : array.getAsJsonArray()) {
            T item = parser.parse(element);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
