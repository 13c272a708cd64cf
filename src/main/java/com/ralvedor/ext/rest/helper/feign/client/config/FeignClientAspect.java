/*
 * Intercepts methods marked with EnableFeignClientAspect and converts an unsuccessful
 * RalvedorResponseBody into a RalvedorInnerServiceException. Callers of the Feign clients
 * therefore see failures as exceptions instead of checking flags.
 */
package com.ralvedor.ext.rest.helper.feign.client.config;

import com.ralvedor.shared.RalvedorInnerServiceException;
import com.ralvedor.shared.RalvedorResponseBody;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Active only when the separate client-config property is "true". If the clients are enabled but
 * this flag is off, failed bodies are returned to callers unchanged.
 */
@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-feign-client-config", havingValue = "true")
@Aspect
@Order(100)
@Component
@Lazy(false)
public class FeignClientAspect {

    @Around("@annotation(com.ralvedor.shared.annotation.EnableFeignClientAspect)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        Object ret = joinPoint.proceed();
        if (ret != null && ret instanceof RalvedorResponseBody) {
            RalvedorResponseBody ralvedorResponseBody = (RalvedorResponseBody) ret;
            // Boolean.TRUE.equals treats a null succ the same as false. A body without the flag
            // set is therefore also raised as an error, carrying the remote message, service name
            // and span id.
            if (!Boolean.TRUE.equals(ralvedorResponseBody.succ)) {
                throw new RalvedorInnerServiceException(
                        ralvedorResponseBody.errMsg,
                        ralvedorResponseBody.errRootCauseServiceName,
                        ralvedorResponseBody.errRootCauseSpanId
                );
            }
        }

        // Results that are not wrappers pass through as returned, and so do successful bodies.
        // Exceptions thrown by proceed propagate without wrapping.
        return ret;
    }
}
