/*
 * Tests wait with Awaitility for the background login keeper and then check the requests that
 * AppTestBase recorded. The session headers count as present when the login-id header equals the
 * login's id and the Cookie is JSESSIONID plus its sessionId. Recorded requests and the login
 * persist across tests in the shared context, so assertions look for any matching request and
 * never count them or rely on their order.
 */
package com.ralvedor.ext.rest.helper;

import com.ralvedor.ext.AppTestBase;
import com.ralvedor.ext.rest.helper.feign.client.DataServiceFeignClient;
import com.ralvedor.ext.rest.helper.feign.client.DictServiceFeignClient;
import com.ralvedor.ext.rest.helper.feign.client.LoginServiceFeignClient;
import com.ralvedor.ext.rest.helper.login.keeper.LoginInfoInterceptor;
import com.ralvedor.ext.rest.helper.login.keeper.LoginInfoManager;
import com.ralvedor.rpc.param.data.InsertSingleBySevParam;
import com.ralvedor.rpc.param.dict.GetCvInfoParam;
import com.ralvedor.rpc.param.dict.GetEntCodeBySevIdParam;
import com.ralvedor.shared.RalvedorInnerServiceException;
import com.ralvedor.shared.ad.login.LoginInfo;

import feign.RequestTemplate;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;
import static org.awaitility.Awaitility.await;

/**
 * The test plays the platform's login, dict and data services (see AppTestBase).
 */
class RestHelperTest extends AppTestBase {

    @Autowired
    LoginInfoManager loginInfoManager;
    @Autowired
    LoginInfoInterceptor loginInfoInterceptor;
    @Autowired
    LoginServiceFeignClient loginServiceFeignClient;
    @Autowired
    DictServiceFeignClient dictServiceFeignClient;
    @Autowired
    DataServiceFeignClient dataServiceFeignClient;

    /**
     * Waits up to 15 s for the keeper's first login; later tests return at once because the login
     * persists.
     */
    private LoginInfo awaitLogin() {
        await().atMost(Duration.ofSeconds(15)).until(() -> loginInfoManager.loginInfo != null);
        return loginInfoManager.loginInfo;
    }

    /**
     * Matches a request on this path carrying this login's headers, for example id login-1 with
     * cookie JSESSIONID=session-1.
     */
    private static Predicate<PlatformRequest> withSessionOf(String path, LoginInfo loginInfo) {
        return request -> request.path().equals(path) && loginInfo.id.equals(request.loginId())
                && ("JSESSIONID=" + loginInfo.sessionId).equals(request.cookie());
    }

    private static void awaitRequest(Predicate<PlatformRequest> predicate) {
        // Searches the whole shared history, so a request made during an earlier test also counts.
        await().atMost(Duration.ofSeconds(15)).until(() -> platformRequests.stream().anyMatch(predicate));
    }

    @Test
    void theKeeperLogsInWithItsCredentialsThenHeartbeatsWithTheSessionHeaders() {
        LoginInfo loginInfo = awaitLogin();
        // The login body must carry the credentials admin and admin123 as JSON fields.
        assertThat(platformRequests).anyMatch(request -> request.path().equals("/ralvedor-login/login")
                && request.body().contains("\"userCode\":\"admin\"") && request.body().contains("\"userPsd\":\"admin123\""));
        awaitRequest(withSessionOf("/ralvedor-login/heartBeat", loginInfo));
    }

    @Test
    void afterAFailedHeartbeatTheKeeperLogsInAgain() {
        LoginInfo first = awaitLogin();
        // Makes the next heartbeat fail; the keeper must then log in again and receive a different
        // login id.
        failNextHeartBeat.set(true);
        await().atMost(Duration.ofSeconds(15)).until(() -> loginInfoManager.loginInfo != null
                && !loginInfoManager.loginInfo.id.equals(first.id));
        // The new session's headers must then show up on a later heartbeat.
        awaitRequest(withSessionOf("/ralvedor-login/heartBeat", loginInfoManager.loginInfo));
    }

    @Test
    void eachClientPostsToItsServiceWithTheSessionHeadersAndDecodesTheResult() {
        LoginInfo loginInfo = awaitLogin();
        assertThat(loginServiceFeignClient.getLoginInfo().succ).isTrue();
        // The result is decoded from the canned answer in AppTestBase; AD_ENT here and new-id
        // below.
        assertThat(dictServiceFeignClient.getEntCodeBySevId(new GetEntCodeBySevIdParam()).result).isEqualTo("AD_ENT");
        assertThat(dataServiceFeignClient.insertSingleBySev(new InsertSingleBySevParam()).result).isEqualTo("new-id");
        // A fieldless param is posted as the body {}.
        assertThat(platformRequests).anyMatch(withSessionOf("/ralvedor-login/getLoginInfo", loginInfo))
                .anyMatch(withSessionOf("/ralvedor-dict/getEntCodeBySevId", loginInfo).and(r -> r.body().equals("{}")))
                .anyMatch(withSessionOf("/ralvedor-data/insertSingleBySev", loginInfo));
    }

    @Test
    void aPathOutsideThePlatformGetsNoSessionHeaders() {
        awaitLogin();
        // Applies the interceptor directly to a path outside the platform services; it must add no
        // headers at all.
        RequestTemplate requestTemplate = new RequestTemplate().uri("/other-service/call");
        loginInfoInterceptor.apply(requestTemplate);
        assertThat(requestTemplate.headers()).isEmpty();
    }

    @Test
    void aFailedBodyIsThrownWithItsErrorServiceAndSpan() {
        // getCvInfo's canned answer has succ false, so the call throws instead of returning the
        // body.
        RalvedorInnerServiceException ex = catchThrowableOfType(RalvedorInnerServiceException.class,
                () -> dictServiceFeignClient.getCvInfo(new GetCvInfoParam()));
        assertThat(ex).hasMessage("no such cv");
        assertThat(ex.errRootCauseServiceName).isEqualTo("ralvedor-dict");
        assertThat(ex.errRootCauseSpanId).isEqualTo("span-1");
    }
}
