// Stand-in for the Xiami music SDK's ModelParser: maps a JSON element onto a model class (Gson).
package com.selvanix.music.json.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class ModelParser<T> {
    private static final Gson gson = new Gson();
    private final Class<T> modelClass;

    public ModelParser(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    /** Null for a missing or unparsable element. */
    public T parse(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        try {
            return gson.fromJson(element, modelClass);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
