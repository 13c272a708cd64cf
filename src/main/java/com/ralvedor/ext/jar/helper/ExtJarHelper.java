/*
 * Thread-local context shared between the code that runs an extension and the extension itself.
 * The caller fills these static slots before invoking an extension method with no parameters, and
 * clears them afterwards. The extension reads its inputs here and writes its result to
 * returnValue. insertData uses the thread's JdbcTemplate to call a per-entity stored procedure and
 * returns that procedure's single output value.
 */
package com.ralvedor.ext.jar.helper;

import com.ralvedor.shared.ad.att.VarInfo;
import com.ralvedor.shared.ad.login.LoginInfo;
import com.ralvedor.shared.ad.sev.SevInfo;
import com.ralvedor.shared.interaction.DrivenInfo;
import com.ralvedor.shared.interaction.EntityRecord;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

public class ExtJarHelper {

	private static final Logger log = LoggerFactory.getLogger(ExtJarHelper.class);

	// --- 额外 ---
	public static ThreadLocal<Object> returnValue = new ThreadLocal<>();

	// --- 作用 ---
	// 1、扩展类需要？
	// 2、上下文依赖需要？

	// --- 扩展类一般需要 ---

	// 登录信息
	public static ThreadLocal<LoginInfo> loginInfo = new ThreadLocal<>();
	// 积件信息
	public static ThreadLocal<SevInfo> sevInfo = new ThreadLocal<>();
	// 提交的基体实体记录
	public static ThreadLocal<List<EntityRecord>> entityRecordList = new ThreadLocal<>();
	// 信号
	public static ThreadLocal<String> signal = new ThreadLocal<>();
	// 变量信息
	public static ThreadLocal<Map<String, VarInfo>> varInfoMap = new ThreadLocal<>();
	// Jdbc模板
	public static ThreadLocal<JdbcTemplate> jdbcTemplate = new ThreadLocal<>();
	// 待解析的角色主键
	public static ThreadLocal<String> roleId = new ThreadLocal<>();

	// --- 上下文依赖一般需要 ---

	// 流程主键
	public static ThreadLocal<String> procId = new ThreadLocal<>();
	// 流程实例主键
	public static ThreadLocal<String> procInstId = new ThreadLocal<>();
	// 联动信息Map(值:联动信息列表)
	public static ThreadLocal<Map<String, List<DrivenInfo>>> drivenInfosMap = new ThreadLocal<>();
	// 联动积件信息
	public static ThreadLocal<SevInfo> drivingSevInfo = new ThreadLocal<>();

	// --- 上下文依赖少数需要 ---

	// 页面上的记录详情对应的实体编辑值们
	public static ThreadLocal<List<Map<String, Object>>> editingValuesList = new ThreadLocal<>();
	// API传来的参数
	public static ThreadLocal<Map<String, Object>> extApiParamMap = new ThreadLocal<>();

	// --- 基础依赖初始就需要 ---

	// 字符串类型的redis模板
	public static ThreadLocal<StringRedisTemplate> stringRedisTemplate = new ThreadLocal<>();

	// HTTP请求模板
	public static ThreadLocal<RestTemplate> restTemplate = new ThreadLocal<>();

	// --- 存储过程调用，插入数据 ---

	static public String insertData(String entCode) {
		// jdbcTemplate.get() is null on a thread where the slot was never set, which makes this
		// call throw a NullPointerException.
		return jdbcTemplate.get().execute(new CallableStatementCreator() {
			@Override
			public CallableStatement createCallableStatement(Connection con) throws SQLException {
				// The procedure name is built from the entity code, so entCode "ORDER" gives
				// "{CALL DEF_ORDER_INSERT_DATA(?)}", and its only parameter is an output.
				CallableStatement cs = con.prepareCall("{CALL DEF_" + entCode + "_INSERT_DATA(?)}");
				// The output is registered as VARCHAR so that getString(1) can read it once the
				// call has executed.
				cs.registerOutParameter(1, Types.VARCHAR);
				return cs;
			}
		}, new CallableStatementCallback<String>() {
			@Override
			public String doInCallableStatement(CallableStatement cs) throws SQLException, DataAccessException {
				cs.execute();
				String ret = cs.getString(1);
				cs.close();
				return ret;
			}
		});
	}

}
