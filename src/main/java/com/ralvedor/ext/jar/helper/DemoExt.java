/*
 * Serves a cached map from Redis key "K" when present, otherwise reads the first row of ad_ent
 * from the database. It hands the result back through ExtJarHelper.returnValue rather than as a
 * return value.
 */
package com.ralvedor.ext.jar.helper;

import com.ralvedor.ext.jar.helper.util.JsonUtil;
import com.ralvedor.shared.util.SharedUtil;

import java.util.Map;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

public class DemoExt {

	public void run() {
		// The Redis and JDBC templates come from thread-local slots, so this only works on a
		// thread where they were set before run is called.
		StringRedisTemplate stringRedisTemplate = ExtJarHelper.stringRedisTemplate.get();
		String key = "K";
		String value = stringRedisTemplate.opsForValue().get(key);
		Map<String, Object> stringObjectMap = null;
		if (SharedUtil.isEmptyString(value)) {
			JdbcTemplate jdbcTemplate = ExtJarHelper.jdbcTemplate.get();
			stringObjectMap = jdbcTemplate.queryForMap("SELECT * FROM ad_ent LIMIT 1");
		} else {
			stringObjectMap = JsonUtil.fromJson(value, Map.class);
		}
		ExtJarHelper.returnValue.set(stringObjectMap);
	}

}
