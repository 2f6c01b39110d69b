package com.ai.bss.components.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;

/**
 * Stand-in for the maker's JSON helpers, handing on to fastjson.
 */
public class JsonUtils {

    /** The value at a JSON path; objects and arrays come back as JSON text. */
    public static String readJsonValueByPath(String json, String path) {
        if (json == null) {
            return null;
        }
        Object value = JSONPath.read(json, path);
        return value == null ? null : value instanceof JSON ? JSON.toJSONString(value) : value.toString();
    }

    /** The value of a top-level key as text. */
    public static String fetchJsonValueString(String json, String key) {
        return json == null ? null : JSON.parseObject(json).getString(key);
    }
}
