/*
 * Builds the RestTemplate bean that the listener hands to extensions through
 * ExtJarHelper.restTemplate. It uses Boot's builder with a 10-second connect timeout and a
 * 60-second read timeout.
 */
package com.ralvedor.ext.jar.helper.debug.event;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

	@Autowired
	private RestTemplateBuilder builder;

	@Bean
	public RestTemplate restTemplate() {
		// The read timeout bounds each wait for response data, not the whole exchange.
		return builder.setConnectTimeout(Duration.ofSeconds(10)).setReadTimeout(Duration.ofSeconds(60)).build();
	}
}
