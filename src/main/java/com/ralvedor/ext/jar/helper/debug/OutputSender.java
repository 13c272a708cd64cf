/*
 * Publishes debug output messages to the output exchange with an empty routing key. The
 * RabbitTemplate's message converter serialises them.
 */
package com.ralvedor.ext.jar.helper.debug;

import com.ralvedor.shared.ad.ext.jar.debug.OutputMessage;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OutputSender {

	public static final String EXT_JAR_DEBUG_OUTPUT_EXCHANGE = "ralvedor-ext-jar-debug-output-exchange";

	@Autowired
	private RabbitTemplate rabbitTemplate;

	public void send(OutputMessage message) {
		// The routing key is empty because delivery depends only on the exchange's bindings.
		rabbitTemplate.convertAndSend(EXT_JAR_DEBUG_OUTPUT_EXCHANGE, "", message);
	}

}
