/*
 * Handles each debug input event on an async pool thread. It fills every ExtJarHelper slot from
 * the message and injected beans, binds one database connection to the thread and sets login user
 * variables on it. It then loads the class named in extDef and calls its no-argument method on a
 * new instance, and sends a success or failure OutputMessage. The finally block clears the slots,
 * resets the variables and releases the connection, because pool threads are reused by later
 * events.
 */
package com.ralvedor.ext.jar.helper.debug.event;

import com.ralvedor.ext.jar.helper.ExtJarHelper;
import com.ralvedor.ext.jar.helper.debug.OutputSender;
import com.ralvedor.shared.ad.ext.jar.debug.InputMessage;
import com.ralvedor.shared.ad.ext.jar.debug.OutputMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.ConnectionHolder;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.client.RestTemplate;

/**
 * 事件监听器
 *
 */
@Component
public class InputMessageEventListener implements ApplicationListener<InputMessageEvent> {
	private static final Logger log = LoggerFactory.getLogger(InputMessageEventListener.class);

	@Autowired
	JdbcTemplate jdbcTemplate;
	@Autowired
	StringRedisTemplate stringRedisTemplate;
	@Autowired
	RestTemplate restTemplate;

	@Autowired
	OutputSender outputSender;

	/**
	 * 异步调用扩展类并发送调试输出消息
	 */
	@Override
	@Async
	public void onApplicationEvent(InputMessageEvent event) {
		InputMessage inputMessage = event.inputMessage;
		// Setup sits inside the try, so a setup failure such as a null loginInfo is still reported
		// as a failed output message, and cleanup still runs.
		try {
			// 设置ExtJarHelper的线程对象
			setExtJarHelper(inputMessage);

			// 调用扩展
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// extDef has the form "className#methodName". For example
			// "com.ralvedor.ext.jar.helper.DemoExt#run" gives class DemoExt and method run. A
			// value without '#' throws ArrayIndexOutOfBoundsException, which is reported as a
			// failure.
			String[] split = inputMessage.extDef.split("#");
			String className = split[0];
			String methodName = split[1];
			Class<?> extClass = classLoader.loadClass(className);
			// getMethod finds only public methods, including inherited ones, and with no arguments
			// given it matches only methods that take no parameters.
			Method method = extClass.getMethod(methodName);
			// newInstance needs an accessible no-argument constructor.
			Object instance = extClass.newInstance();
			method.invoke(instance);

			// 构建输出消息
			OutputMessage outputMessage = new OutputMessage(inputMessage);
			outputMessage.succ = true;
			// The result is whatever the extension put in the slot. Setup cleared it first, so a
			// value left by an earlier run on this thread cannot be reported.
			outputMessage.returnValue = ExtJarHelper.returnValue.get();
			outputMessage.endMillis = System.currentTimeMillis();
			// The record list is read back after the run, so it reflects whatever list the
			// extension left in the slot.
			outputMessage.entityRecordList = ExtJarHelper.entityRecordList.get();

			// 发送调试输出消息
			outputSender.send(outputMessage);

		} catch (Exception ex) {
			Throwable throwable = null;
			// Reflective invoke wraps what the extension threw. Unwrapping it means a
			// NullPointerException thrown in run() is reported as itself, not as
			// InvocationTargetException.
			if (ex instanceof InvocationTargetException) {
				throwable = ((InvocationTargetException) ex).getTargetException();
			} else {
				throwable = ex;
			}
			throwable.printStackTrace();

			// 构建输出消息
			OutputMessage outputMessage = new OutputMessage(inputMessage);
			outputMessage.succ = false;
			// toString gives the exception class name followed by its message, if it has one.
			outputMessage.errMsg = throwable.toString();
			outputMessage.endMillis = System.currentTimeMillis();
			// 发送调试输出消息
			outputSender.send(outputMessage);
		} finally {
			removeExtJarHelper();
		}

	}

	/**
	 * The order matters: the slots are filled first, then a connection is bound, and only then are
	 * the variables set, so that they land on the connection the extension will use.
	 */
	private void setExtJarHelper(InputMessage inputMessage) {
		ExtJarHelper.returnValue.remove();
		ExtJarHelper.loginInfo.set(inputMessage.loginInfo);
		ExtJarHelper.sevInfo.set(inputMessage.sevInfo);
		ExtJarHelper.entityRecordList.set(inputMessage.entityRecordList);
		ExtJarHelper.signal.set(inputMessage.signal);
		ExtJarHelper.varInfoMap.set(inputMessage.varInfoMap);
		ExtJarHelper.jdbcTemplate.set(jdbcTemplate);
		ExtJarHelper.roleId.set(inputMessage.toParseRoleId);

		ExtJarHelper.procId.set(inputMessage.procId);
		ExtJarHelper.procInstId.set(inputMessage.procInstId);
		ExtJarHelper.drivenInfosMap.set(inputMessage.drivenInfosMap);
		ExtJarHelper.drivingSevInfo.set(inputMessage.drivingSevInfo);

		ExtJarHelper.editingValuesList.set(inputMessage.editingValuesList);
		ExtJarHelper.extApiParamMap.set(inputMessage.extApiParamMap);

		ExtJarHelper.stringRedisTemplate.set(stringRedisTemplate);
		ExtJarHelper.restTemplate.set(restTemplate);

		// Session variables live on one connection: bind one to this thread for the whole run
		TransactionSynchronizationManager.bindResource(jdbcTemplate.getDataSource(),
				new ConnectionHolder(DataSourceUtils.getConnection(jdbcTemplate.getDataSource())));
		// JdbcTemplate gets its connections through DataSourceUtils, so these updates and the
		// extension's later queries share the connection bound just above.
		jdbcTemplate.update("SET @Q$LOGIN_ID=?", inputMessage.loginInfo.id);
		jdbcTemplate.update("SET @Q$USER_ID=?", inputMessage.loginInfo.userId);
		jdbcTemplate.update("SET @Q$USER_CODE=?", inputMessage.loginInfo.userCode);
		jdbcTemplate.update("SET @Q$USER_NAME=?", inputMessage.loginInfo.userName);
	}

	private void removeExtJarHelper() {
		ExtJarHelper.returnValue.remove();
		ExtJarHelper.loginInfo.remove();
		ExtJarHelper.sevInfo.remove();
		ExtJarHelper.entityRecordList.remove();
		ExtJarHelper.signal.remove();
		ExtJarHelper.varInfoMap.remove();
		ExtJarHelper.jdbcTemplate.remove();
		ExtJarHelper.roleId.remove();

		ExtJarHelper.procId.remove();
		ExtJarHelper.procInstId.remove();
		ExtJarHelper.drivenInfosMap.remove();
		ExtJarHelper.drivingSevInfo.remove();

		ExtJarHelper.editingValuesList.remove();
		ExtJarHelper.extApiParamMap.remove();

		ExtJarHelper.stringRedisTemplate.remove();
		ExtJarHelper.restTemplate.remove();

		// try/finally ensures the connection is unbound even if a reset fails. Otherwise the next
		// task on this pool thread would find a resource still bound, and bindResource would throw
		// IllegalStateException.
		try {
			// The variables are reset because the connection goes back to the pool and would
			// otherwise carry this login's values to its next user.
			jdbcTemplate.execute("SET @Q$LOGIN_ID=NULL");
			jdbcTemplate.execute("SET @Q$USER_ID=NULL");
			jdbcTemplate.execute("SET @Q$USER_CODE=NULL");
			jdbcTemplate.execute("SET @Q$USER_NAME=NULL");
		} finally {
			// This returns null when nothing was bound, for example when setup failed before
			// binding, so the release is skipped.
			ConnectionHolder connectionHolder = (ConnectionHolder) TransactionSynchronizationManager
					.unbindResourceIfPossible(jdbcTemplate.getDataSource());
			if (connectionHolder != null) {
				DataSourceUtils.releaseConnection(connectionHolder.getConnection(), jdbcTemplate.getDataSource());
			}
		}
	}

}
