/*
 * Lets callers build JSON without try/catch. A key or value that put rejects, such as a non-finite
 * number, is simply left out.
 */
package com.ralnevio.documentreader.api.internal.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON puts that swallow JSONException. */
public class JsonUtils {
    public static void putJson(JSONObject object, String key, JSONObject value) {
        put(object, key, value);
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
