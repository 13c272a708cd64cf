/*
 * Takes debug input messages from this instance's queue and drops those meant for another
 * debugger. Matching messages are republished as application events, so the async listener does
 * the actual work off the Rabbit consumer thread.
 */
package com.ralvedor.ext.jar.helper.debug;

import com.ralvedor.ext.jar.helper.debug.event.InputMessageEvent;
import com.ralvedor.shared.ad.ext.jar.debug.InputMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class InputReceiver {
	private static final Logger log = LoggerFactory.getLogger(InputReceiver.class);

	/**
	 * Only messages whose debuggerName equals this configured value are handled; all others are
	 * ignored silently.
	 */
	@Value("${ralvedor.ext-jar-debug.debugger-name}")
	String debuggerName;

	@Autowired
	ApplicationContext applicationContext;

	/**
	 * 监听消息
	 * 1、匿名队列绑定到fanout类型交换机上:@Bean中binding
	 * 2、定义匿名队列全限定类名和唯一对象名:@Bean中
	 * 3、此处监听队列和上一步对应
	 * 
	 * @param message 匿名队列收到的消息
	 */
	@RabbitListener(queues = "#{extJarDebugInputQueue.name}")
	public void receiver0(InputMessage message) {
		// Failures, including a message whose debuggerName is null, are logged and not rethrown.
		try {
			// 只处理发给当前调试者的消息
			if (message.debuggerName.equals(debuggerName)) {
				InputMessageEvent event = new InputMessageEvent(this, message);
				applicationContext.publishEvent(event);
			}
		} catch (Exception ex) {
			log.error("扩展JAR调试的输入消息的监听异常！", ex);
		}
	}

}
