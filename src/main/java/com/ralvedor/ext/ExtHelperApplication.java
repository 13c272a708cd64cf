package com.ralvedor.ext;

import java.util.List;

import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@EnableFeignClients
public class ExtHelperApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExtHelperApplication.class, args);
    }

    /**
     * Debug messages travel Java-serialized; only the platform's classes and the JDK's collections
     * and values may be read from them.
     */
    @Bean
    public SimpleMessageConverter messageConverter() {
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // Class names in a message are matched against these patterns; a message holding any other
        // class fails to convert, so new payload types belong under com.ralvedor.
        converter.setAllowedListPatterns(List.of("com.ralvedor.*", "java.util.*", "java.lang.*"));
        return converter;
    }
}
