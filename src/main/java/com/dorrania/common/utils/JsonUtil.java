/*
 * Wrappers over fastjson that turn JSON text into a bean or into a list of beans, and a bean back
 * into JSON text.
 */
package com.dorrania.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

    public static <T> T getJsonToBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * The list is mutable: callers add to it and clear it.
     */
    public static <T> List<T> getJsonToList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static String getBeanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
