/*
 * Stand-in for the platform's login, dict and data services (the host's), for trying the REST helper
 * on this machine. It uses only the JDK:
 *   java stubs/PlatformStub.java <port> <userCode> <userPsd>
 * It listens on localhost, answers each POST with a RalvedorResponseBody in JSON and prints each
 * request's path and session headers. It has one user and keeps its sessions in memory; it holds no
 * platform metadata or data, so the dict and data calls succeed with no result.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformStub {

    static String userCode;
    static String userPsd;
    static final String USER_ID = UUID.randomUUID().toString();
    // login id -> LoginInfo in JSON
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        userCode = args[1];
        userPsd = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", PlatformStub::handle);
        server.start();
        System.out.println("Platform stand-in on http://localhost:" + args[0] + " for user " + userCode);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String loginId = exchange.getRequestHeaders().getFirst("ralvedor-req-login-id");
        System.out.println(path + "  Cookie: " + exchange.getRequestHeaders().getFirst("Cookie")
                + "  ralvedor-req-login-id: " + loginId);
        String service = path.split("/")[1];
        String method = path.substring(path.lastIndexOf('/') + 1);

        String answer;
        if (path.equals("/ralvedor-login/login")) {
            if (userCode.equals(field(body, "userCode")) && userPsd.equals(field(body, "userPsd"))) {
                String id = UUID.randomUUID().toString();
                String loginInfo = "{\"id\":\"" + id + "\",\"userId\":\"" + USER_ID + "\",\"userCode\":" + quote(userCode)
                        + ",\"userName\":" + quote(userCode) + ",\"sessionId\":\"" + UUID.randomUUID() + "\"}";
                SESSIONS.put(id, loginInfo);
                answer = succ(loginInfo);
            } else {
                answer = fail("wrong user code or password", service);
            }
        } else if (loginId == null || !SESSIONS.containsKey(loginId)) {
            answer = fail("not logged in", service);
        } else if (service.equals("ralvedor-login")) {
            switch (method) {
                case "getLoginInfo" -> answer = succ(SESSIONS.get(loginId));
                case "logout" -> {
                    SESSIONS.remove(loginId);
                    answer = succ(null);
                }
                case "getUserPrincipalIdList" -> answer = succ("[\"" + USER_ID + "\"]");
                case "loginFromSso", "loginFrom3rdParty" -> answer = fail("the stand-in has no single sign-on", service);
                default -> answer = succ(null);
            }
        } else {
            answer = succ(null);
        }

        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String succ(String resultJson) {
        return "{\"succ\":true,\"result\":" + resultJson + "}";
    }

    static String fail(String errMsg, String service) {
        return "{\"succ\":false,\"errMsg\":" + quote(errMsg) + ",\"errRootCauseServiceName\":" + quote(service)
                + ",\"errRootCauseSpanId\":\"" + Long.toHexString(System.nanoTime()) + "\"}";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
