package com.zendevo.ati.whatiesdk.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to and from objects, with fastjson.
 */
public class FastjsonUtils {

    public static String serialize(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
