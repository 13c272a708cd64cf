/*
 * Supplies a Feign logger level bean set to FULL, so Feign logs request and response headers,
 * bodies and metadata. The bean exists only under the client-config property.
 */
package com.ralvedor.ext.rest.helper.feign.client.config;

import feign.Logger;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-feign-client-config", havingValue = "true")
@Configuration
public class FeignLogLevelConfig {

    @Bean
    public Logger.Level getFeignLoggerLevel() {
        // 全部输出
        return Logger.Level.FULL;
    }
}
