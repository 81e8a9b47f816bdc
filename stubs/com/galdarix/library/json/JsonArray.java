// Stand-in for the device SDK's JSON array (JsonArray), over org.json: add values, print as JSON.
package com.galdarix.library.json;

import org.json.JSONArray;

public class JsonArray {
    final JSONArray json = new JSONArray();

    public JsonArray add(Object value) {
        json.put(unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).json;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return value.toString();
    }
}
