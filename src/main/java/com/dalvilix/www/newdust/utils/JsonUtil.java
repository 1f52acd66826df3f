/*
 * Wraps one shared Gson instance to turn objects into JSON and JSON back into objects of a given
 * class.
 */
package com.dalvilix.www.newdust.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
