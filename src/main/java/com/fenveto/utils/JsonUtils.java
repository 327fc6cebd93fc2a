/*
 * json2List returns null for null or empty text; otherwise the parsing of the array, and any parse
 * error, is left to fastjson's parseArray.
 */
package com.fenveto.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 工具
 */
public class JsonUtils {

    /**
     * JSON 数组转列表，空文字为 null
     */
    public static <T> List<T> json2List(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JSON.parseArray(json, type);
    }
}
