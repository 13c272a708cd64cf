/*
 * Declares the fanout exchange for debug input. Every instance binds its own queue to it, so each
 * running instance gets a copy of every input message.
 */
package com.ralvedor.ext.jar.helper.debug;

import org.springframework.amqp.core.FanoutExchange;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class InputExchangeConfig {
	public static final String EXT_JAR_DEBUG_INPUT_EXCHANGE = "ralvedor-ext-jar-debug-input-exchange";

	@Bean
	public FanoutExchange exchange() {
		return new FanoutExchange(EXT_JAR_DEBUG_INPUT_EXCHANGE);
	}
}
