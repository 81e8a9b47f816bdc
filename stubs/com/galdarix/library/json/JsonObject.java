// Stand-in for the device SDK's JSON object (JsonObject), over org.json: put a value under a key;
// nested JsonObject/JsonArray values and other objects (e.g. UUIDs) are written as JSON/strings.
package com.galdarix.library.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
    final JSONObject json = new JSONObject();

    public JsonObject put(String key, Object value) {
        try {
            json.put(key, JsonArray.unwrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
