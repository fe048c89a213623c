package com.norvatec.multipoint.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;

/**
 * fastjson wrapper used for server responses and for the JSON kept in the preferences.
 */
public class JSONHelper {

    private JSONHelper() {
    }

    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    /**
     * Like fromJson, but malformed JSON gives null instead of an exception.
     */
    public static <T> T fromJsonSafe(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            LogUtils.w(e.getMessage(), e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
