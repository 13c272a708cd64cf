/*
 * Creates a queue for each instance, named after the application name, host IP and port, and binds
 * it to the debug input fanout exchange. Each running instance therefore receives its own copy of
 * every debug input message.
 */
package com.ralvedor.ext.jar.helper.debug;

import com.ralvedor.ext.jar.helper.util.ServerIpUtil;

import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.Base64UrlNamingStrategy;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class InputQueueBindConfig {

	@Value("${spring.application.name}")
	String springApplicationName;

	@Value("${server.port}")
	private String port;

	/**
	 * The bean name is what the receiver's SpEL expression resolves. The naming strategy appends a
	 * random base64url suffix to the prefix, giving names like
	 * "ralvedor-ext-jar-debug-input-queue(app:host-ip:8080)-" followed by that suffix.
	 */
	@Bean(name = "extJarDebugInputQueue")
	public Queue queue() {
		// 1、给予匿名队列的真实名字
		Base64UrlNamingStrategy namingStrategy = new Base64UrlNamingStrategy("ralvedor-ext-jar-debug-input-queue"
				+ "(" + springApplicationName + ":" + ServerIpUtil.getIp() + ":" + port + ")" + "-");
		// 2、构造返回匿名队列
		return new AnonymousQueue(namingStrategy);
	}

	@Bean
	public Binding binding(FanoutExchange exchange, Queue queue) {
		// Fanout exchanges ignore routing keys, so a plain bind with no key is enough.
		return BindingBuilder.bind(queue).to(exchange);
	}

}
