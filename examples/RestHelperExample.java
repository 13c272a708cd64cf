/*
 * Example of the REST helper used as a library: starts the app's context, waits for the login
 * keeper's login and calls the platform through the Feign clients. Run it on the project's classpath
 * against the platform (or stubs/PlatformStub.java), after `mvn package -DskipTests`:
 *   java -cp "target/classes:$(cat target/classpath.txt)" examples/RestHelperExample.java
 */

import com.ralvedor.ext.ExtHelperApplication;
import com.ralvedor.ext.jar.helper.util.JsonUtil;
import com.ralvedor.ext.rest.helper.feign.client.DataServiceFeignClient;
import com.ralvedor.ext.rest.helper.feign.client.DictServiceFeignClient;
import com.ralvedor.ext.rest.helper.feign.client.LoginServiceFeignClient;
import com.ralvedor.ext.rest.helper.login.keeper.LoginInfoManager;
import com.ralvedor.rpc.param.data.SelectMultipleParam;
import com.ralvedor.rpc.param.dict.GetEntCodeBySevIdParam;
import com.ralvedor.rpc.param.login.LoginFromSsoParam;
import com.ralvedor.shared.RalvedorInnerServiceException;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

public class RestHelperExample {

    /**
     * The try block closes the context when run returns or throws, so the app shuts down with the
     * example.
     */
    public static void main(String[] args) throws InterruptedException {
        // Its own web port and debugger name, so that it runs beside the app without taking its debug runs
        try (ConfigurableApplicationContext context = SpringApplication.run(ExtHelperApplication.class,
                "--server.port=0", "--ralvedor.ext-jar-debug.debugger-name=rest-helper-example",
                "--logging.level.root=WARN", "--logging.level.com.ralvedor.ext.rest.helper=WARN")) {
            run(context);
        }
    }

    static void run(ConfigurableApplicationContext context) throws InterruptedException {
        // Fails unless ralvedor.ext-rest-helper.enable-login-keeper is "true", since only then
        // does a LoginInfoManager bean exist.
        LoginInfoManager loginInfoManager = context.getBean(LoginInfoManager.class);
        // Waits up to 30 × 1 s for the login keeper's first login; if none arrives it goes on and
        // prints null.
        for (int i = 0; i < 30 && loginInfoManager.loginInfo == null; i++) {
            Thread.sleep(1000);
        }
        System.out.println("logged in: " + JsonUtil.toJson(loginInfoManager.loginInfo));

        LoginServiceFeignClient loginService = context.getBean(LoginServiceFeignClient.class);
        DictServiceFeignClient dictService = context.getBean(DictServiceFeignClient.class);
        DataServiceFeignClient dataService = context.getBean(DataServiceFeignClient.class);
        System.out.println("getLoginInfo: " + JsonUtil.toJson(loginService.getLoginInfo()));
        System.out.println("getEntCodeBySevId: " + JsonUtil.toJson(dictService.getEntCodeBySevId(new GetEntCodeBySevIdParam())));
        System.out.println("selectMultiple: " + JsonUtil.toJson(dataService.selectMultiple(new SelectMultipleParam())));
        // Only RalvedorInnerServiceException is caught; any other failure ends the run and closes
        // the context.
        try {
            loginService.loginFromSso(new LoginFromSsoParam());
        } catch (RalvedorInnerServiceException ex) {
            System.out.println("loginFromSso: RalvedorInnerServiceException: " + ex.getMessage() + " (service "
                    + ex.errRootCauseServiceName + ", span " + ex.errRootCauseSpanId + ")");
        }
    }
}
