/*
 * Runs a JDK HttpServer on a free localhost port and registers it, through the Spring Cloud simple
 * discovery client, as the login, dict and data services, so every Feign call ends up here. Each
 * request is recorded with its path, Cookie and login-id headers and its body, and is then
 * answered. A login gets a fresh numbered session, one heartbeat fails after failNextHeartBeat is
 * set, and the map supplies fixed answers; every other path gets plain success. The static state
 * is never cleared between tests, so the tests search the recorded requests rather than count
 * them.
 */
package com.ralvedor.ext;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The whole app, on the real MariaDB, Redis and RabbitMQ, with its platform services pointed at a
 * small HTTP server that the tests play the platform on. All test classes share this one context.
 */
@SpringBootTest
public abstract class AppTestBase {

    /**
     * One recorded call; cookie and loginId are null when that header was absent, since getFirst
     * gives null.
     */
    public record PlatformRequest(String path, String cookie, String loginId, String body) {
    }

    /**
     * A copy-on-write list, so the server thread can add while tests stream over it.
     */
    protected static final List<PlatformRequest> platformRequests = new CopyOnWriteArrayList<>();
    /**
     * Numbers each login answer, so the first gives login-1 and session-1 and the second gives
     * login-2 and session-2.
     */
    protected static final AtomicInteger logins = new AtomicInteger();
    /**
     * A test sets this to fail exactly one later heartbeat; getAndSet clears it as it is used.
     */
    protected static final AtomicBoolean failNextHeartBeat = new AtomicBoolean();
    // path -> the JSON body answered to it, for the paths whose answer is not just success
    protected static final Map<String, String> answers = Map.of(
            "/ralvedor-dict/getEntCodeBySevId", "{\"succ\":true,\"result\":\"AD_ENT\"}",
            "/ralvedor-data/insertSingleBySev", "{\"succ\":true,\"result\":\"new-id\"}",
            "/ralvedor-dict/getCvInfo", "{\"succ\":false,\"errMsg\":\"no such cv\","
                    + "\"errRootCauseServiceName\":\"ralvedor-dict\",\"errRootCauseSpanId\":\"span-1\"}");
    /**
     * Initialized with the class, so the port exists before platformServices' suppliers read it.
     */
    private static final HttpServer platform = startPlatform();

    private static HttpServer startPlatform() {
        try {
            // Port 0 lets the OS choose a free port; the backlog of 0 means the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                platformRequests.add(new PlatformRequest(path, exchange.getRequestHeaders().getFirst("Cookie"),
                        exchange.getRequestHeaders().getFirst("ralvedor-req-login-id"), body));
                // The map is looked up first, so the login and heartbeat branches below override
                // it.
                String answer = answers.getOrDefault(path, "{\"succ\":true}");
                if (path.equals("/ralvedor-login/login")) {
                    int n = logins.incrementAndGet();
                    answer = "{\"succ\":true,\"result\":{\"id\":\"login-" + n + "\",\"userCode\":\"admin\","
                            + "\"sessionId\":\"session-" + n + "\"}}";
                } else if (path.equals("/ralvedor-login/heartBeat") && failNextHeartBeat.getAndSet(false)) {
                    // Only the heartbeat that finds the flag set fails; later ones succeed again.
                    answer = "{\"succ\":false,\"errMsg\":\"session expired\"}";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The length is the UTF-8 byte count, not the string length, so non-ASCII answers
                // are not cut short.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            return server;
        } catch (IOException e) {
            // Rethrown unchecked because a static field initializer cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void platformServices(DynamicPropertyRegistry registry) {
        for (String service : List.of("ralvedor-login", "ralvedor-dict", "ralvedor-data")) {
            // Index 0 of each service gets the same URI, so all three clients reach this one
            // server.
            registry.add("spring.cloud.discovery.client.simple.instances." + service + "[0].uri",
                    () -> "http://localhost:" + platform.getAddress().getPort());
        }
    }
}
