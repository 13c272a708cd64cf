/*
 * Runs every five seconds. It logs in when LoginInfoManager holds no session and otherwise sends a
 * heartbeat, which keeps the shared session alive.
 */
package com.ralvedor.ext.rest.helper.login.keeper;

import com.ralvedor.ext.rest.helper.feign.client.LoginServiceFeignClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-login-keeper", havingValue = "true")
@Configuration
@EnableScheduling
public class LoginStatusKeeper {
    @Autowired
    LoginInfoManager loginInfoManager;

    @Autowired
    LoginServiceFeignClient loginServiceFeignClient;

    /**
     * fixedDelay counts from the end of the previous run, so a slow login or heartbeat never
     * overlaps the next one.
     */
    @Scheduled(fixedDelay = 5000L)
    public void run() {
        if (loginInfoManager.loginInfo == null) {
            loginInfoManager.doLogin();
        } else {
            loginInfoManager.doHeartBeat();
        }
    }
}
