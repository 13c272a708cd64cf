/*
 * Declares a Feign client for the login service, turning each method into an HTTP POST under the
 * ralvedor-login prefix. The three login methods each take their own parameter object and all
 * return LoginInfo in the wrapper. getLoginInfo, logout, heartBeat and getUserPrincipalIdList send
 * no request body.
 */
package com.ralvedor.ext.rest.helper.feign.client;

import com.ralvedor.rpc.param.login.LoginFrom3rdPartyParam;
import com.ralvedor.rpc.param.login.LoginFromSsoParam;
import com.ralvedor.rpc.param.login.LoginParam;
import com.ralvedor.shared.RalvedorResponseBody;
import com.ralvedor.shared.ad.login.LoginInfo;
import com.ralvedor.shared.annotation.EnableFeignClientAspect;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Enabled by the shared client flag; the service name defaults to ralvedor-login and can be
 * overridden by property.
 */
@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-feign-client", havingValue = "true")
@FeignClient(
        name = "${ralvedor.ext-rest-helper.feign-client.name.ralvedor-login:ralvedor-login}",
        contextId = "ralvedor-login"
)
public interface LoginServiceFeignClient {

    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/getLoginInfo")
    RalvedorResponseBody<LoginInfo> getLoginInfo();

    /**
     * The LoginParam is sent as the JSON body. When the aspect is enabled, a rejected login
     * reaches the caller as an exception rather than as a body with its success flag unset.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/login")
    RalvedorResponseBody<LoginInfo> login(@RequestBody LoginParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/loginFromSso")
    RalvedorResponseBody<LoginInfo> loginFromSso(@RequestBody LoginFromSsoParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/loginFrom3rdParty")
    RalvedorResponseBody<LoginInfo> loginFrom3rdParty(@RequestBody LoginFrom3rdPartyParam param);

    /**
     * logout and heartBeat declare no result type. When the aspect is enabled, a failed call
     * surfaces as RalvedorInnerServiceException, carrying the remote error message, instead of as
     * a returned body.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/logout")
    RalvedorResponseBody logout();

    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/heartBeat")
    RalvedorResponseBody heartBeat();

    @EnableFeignClientAspect
    @PostMapping("ralvedor-login/getUserPrincipalIdList")
    RalvedorResponseBody<List<String>> getUserPrincipalIdList();
}
