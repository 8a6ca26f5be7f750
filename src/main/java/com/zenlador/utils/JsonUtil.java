/*
 * Parses JSON with one shared Gson instance. The TypeToken carries generic types, such as a list
 * of beans, that a plain Class cannot express.
 */
package com.zenlador.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON text to beans with Gson; the type token gives the target (a bean or a list of beans).
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T json2Bean(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
