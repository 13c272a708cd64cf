/*
 * Checks two JsonUtil behaviours. Dates are written as text in yyyy-MM-dd HH:mm:ss, and parsing
 * into a map, whether by Class or by TypeReference, keeps keys in source order, nested maps
 * included.
 */
package com.ralvedor.ext.jar.helper.util;

import com.alibaba.fastjson.TypeReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class JsonUtilTest {

    @Test
    void toJsonWritesDatesAsText() {
        // Fixed epoch millis; the expected text comes from SimpleDateFormat in the JVM's default
        // time zone.
        Date date = new Date(1700000000000L);
        assertThat(JsonUtil.toJson(Map.of("d", date)))
                .isEqualTo("{\"d\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "\"}");
    }

    @Test
    void bothFromJsonFormsKeepTheSourcesKeyOrder() {
        // Both levels list their keys in reverse alphabetical order, so a sorted or hashed map
        // would fail the check.
        String json = "{\"c\":{\"z\":1,\"y\":2,\"x\":3},\"b\":2,\"a\":1}";
        Map<String, Object> byClass = JsonUtil.fromJson(json, Map.class);
        Map<String, Object> byType = JsonUtil.fromJson(json, new TypeReference<Map<String, Object>>() {
        });
        for (Map<String, Object> map : List.of(byClass, byType)) {
            assertThat(map.keySet()).containsExactly("c", "b", "a");
            assertThat(((Map<String, ?>) map.get("c")).keySet()).containsExactly("z", "y", "x");
        }
    }
}
