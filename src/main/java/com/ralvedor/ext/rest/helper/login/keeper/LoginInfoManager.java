/*
 * Holds the one login session used by the helper's Feign calls, logging in with credentials read
 * from configuration properties. doLogin builds the login parameters, calls the login service and
 * stores the returned LoginInfo in a public field that LoginInfoInterceptor reads. doHeartBeat
 * pings the service and, if that fails, clears the field and logs in again. LoginStatusKeeper
 * calls both on a schedule and calls doHeartBeat only once loginInfo is set.
 */
package com.ralvedor.ext.rest.helper.login.keeper;

import com.ralvedor.ext.rest.helper.feign.client.LoginServiceFeignClient;
import com.ralvedor.rpc.param.login.LoginParam;
import com.ralvedor.shared.RalvedorResponseBody;
import com.ralvedor.shared.ad.login.LoginInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-login-keeper", havingValue = "true")
@Component
@EnableScheduling
public class LoginInfoManager {
    private static final Logger log = LoggerFactory.getLogger(LoginInfoManager.class);

    // Lazy, so that the login client is created after LoginInfoInterceptor and gets it too
    @Lazy
    @Autowired
    LoginServiceFeignClient loginServiceFeignClient;

    @Value("${ralvedor.ext-rest-helper.login-keeper.userCode}")
    String userCode;

    @Value("${ralvedor.ext-rest-helper.login-keeper.userPsd}")
    String userPsd;

    @Value("${ralvedor.ext-rest-helper.login-keeper.valiCodeReqKey}")
    String valiCodeReqKey;

    @Value("${ralvedor.ext-rest-helper.login-keeper.valiCode}")
    String valiCode;

    @Value("${ralvedor.ext-rest-helper.login-keeper.orgCode}")
    String orgCode;

    /**
     * Null until the first successful login, and set to null again when a heartbeat fails. The
     * interceptor reads it on each matching request while the scheduler writes it.
     */
    public LoginInfo loginInfo;

    public void doLogin() {
        log.debug("登录开始。");

        LoginParam loginParam = new LoginParam();
        loginParam.userCode = userCode;
        loginParam.userPsd = userPsd;
        loginParam.valiCodeReqKey = valiCodeReqKey;
        loginParam.valiCode = valiCode;
        loginParam.orgCode = orgCode;

        RalvedorResponseBody<LoginInfo> loginResponse = loginServiceFeignClient.login(loginParam);
        // Only a non-null, successful response replaces loginInfo. On the other two paths the
        // field keeps its previous value and the exception goes to the caller.
        if (loginResponse != null && loginResponse.succ) {
            loginInfo = loginResponse.result;
            log.debug("登录完成。登录ID：" + loginInfo.id);
        } else if (loginResponse == null) {
            throw new RuntimeException("登录的响应成功，但无内容！");
        } else {
            throw new RuntimeException(loginResponse.errMsg);
        }

    }

    public void doHeartBeat() {
        try {
            log.debug("心跳开始。登录ID：" + loginInfo.id);
            loginServiceFeignClient.heartBeat();
        } catch (Exception ex) {
            // Heartbeat failed: drop the session and log in again
            loginInfo = null;
            doLogin();
            // The heartbeat's own exception is rethrown after the re-login, so the scheduled run
            // still ends in failure even when a new session was obtained.
            throw ex;
        } finally {
            log.debug("心跳完成。登录ID：" + loginInfo.id);
        }
    }
}
