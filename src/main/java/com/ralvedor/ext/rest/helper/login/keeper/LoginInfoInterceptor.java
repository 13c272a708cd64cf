/*
 * Adds the kept login session to outgoing Feign requests whose URL starts with one of six service
 * path prefixes, so calls to those services run under the shared login. The session id and login
 * id come from LoginInfoManager's public loginInfo field, which the scheduled keeper fills and
 * refreshes. Until a login has succeeded, matching requests go out without these headers.
 */
package com.ralvedor.ext.rest.helper.login.keeper;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-login-keeper", havingValue = "true")
@Component
public class LoginInfoInterceptor implements RequestInterceptor {

    @Autowired
    LoginInfoManager loginInfoManager;

    @Override
    public void apply(RequestTemplate requestTemplate) {
        String url = requestTemplate.url();
        // Other paths are left unchanged, so the session never goes to services outside these
        // prefixes.
        if (url.startsWith("/ralvedor-login/")
                || url.startsWith("/ralvedor-dict/")
                || url.startsWith("/ralvedor-data/")
                || url.startsWith("/ralvedor-file/")
                || url.startsWith("/ralvedor-wf/")
                || url.startsWith("/ralvedor-monitor/")) {
            if (loginInfoManager.loginInfo != null) {
                requestTemplate.header("Cookie", "JSESSIONID=" + loginInfoManager.loginInfo.sessionId);
                requestTemplate.header("ralvedor-req-login-id", loginInfoManager.loginInfo.id);
            }
        }
    }
}
