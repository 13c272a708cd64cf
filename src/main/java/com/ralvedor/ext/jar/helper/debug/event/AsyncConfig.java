/*
 * Turns on @Async and supplies the executor and the uncaught-exception handler behind it. The
 * listener's async event handling runs on this pool, and failures from void async methods are
 * logged here.
 */
package com.ralvedor.ext.jar.helper.debug.event;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@EnableAsync
public class AsyncConfig implements AsyncConfigurer {
	private static final Logger log = LoggerFactory.getLogger(AsyncConfig.class);

	@Override
	public Executor getAsyncExecutor() {
		ThreadPoolTaskExecutor taskExecutor = new ThreadPoolTaskExecutor();
		// Up to 30 tasks start threads at once, the next 20 wait in the queue, and only then does
		// the pool grow to 50 threads. When 50 threads are busy and 20 tasks are queued, the
		// default abort policy rejects further tasks.
		taskExecutor.setCorePoolSize(30);
		taskExecutor.setMaxPoolSize(50);
		taskExecutor.setQueueCapacity(20);
		taskExecutor.setThreadNamePrefix("异步执行线程-");
		// This executor is built by hand and not registered as a bean, so initialize must be
		// called here to create the underlying pool.
		taskExecutor.initialize();
		return taskExecutor;
	}

	@Override
	public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
		return new AsyncExceptionHandler();
	}

	class AsyncExceptionHandler implements AsyncUncaughtExceptionHandler {
		@Override
		public void handleUncaughtException(Throwable throwable, Method method, Object... objects) {
			log.error("异步未捕获异常！方法：" + method + "，参数：" + Arrays.toString(objects) + "。", throwable);
		}
	}
}
