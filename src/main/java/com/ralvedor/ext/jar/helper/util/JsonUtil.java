/*
 * Wraps fastjson so that serialized dates use one fixed text pattern and parsed objects keep the
 * field order of the input.
 */
package com.ralvedor.ext.jar.helper.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtil {

    static {
        // Runs once, on first use of this class, and sets fastjson's global default, so other
        // fastjson code in the same JVM sees this pattern too.
        JSONObject.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    }

    public static String toJson(Object object) {
        // WriteDateUseDateFormat writes dates with the default pattern set above instead of as
        // epoch milliseconds.
        return JSON.toJSONString(object, SerializerFeature.WriteDateUseDateFormat);
    }

    public static <T> T fromJson(String content, Class<T> valueType) {
        return JSON.parseObject(content, valueType, Feature.OrderedField);
    }

    public static <T> T fromJson(String content, TypeReference<T> valueType) {
        return JSON.parseObject(content, valueType, Feature.OrderedField);
    }

}
