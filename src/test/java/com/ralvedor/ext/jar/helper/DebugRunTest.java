/*
 * Each test publishes one InputMessage through RabbitMQ, blocks for the app's OutputMessage and
 * checks it, or checks what it left in Redis or the database. Before sending, debug binds a fresh
 * server-named queue to the output fanout exchange so the answer cannot slip past, and deletes
 * that queue afterwards. Extensions are named by extDef: DemoExt, whose answer depends on Redis
 * key K, and TestExt. The last two tests check bean wiring, namely the input queue's name and the
 * RestTemplate's timeouts.
 */
package com.ralvedor.ext.jar.helper;

import com.ralvedor.ext.AppTestBase;
import com.ralvedor.ext.jar.helper.debug.InputExchangeConfig;
import com.ralvedor.ext.jar.helper.debug.OutputSender;
import com.ralvedor.ext.jar.helper.util.ServerIpUtil;
import com.ralvedor.shared.ad.ext.jar.debug.InputMessage;
import com.ralvedor.shared.ad.ext.jar.debug.OutputMessage;
import com.ralvedor.shared.ad.login.LoginInfo;
import com.ralvedor.shared.interaction.EntityRecord;

import java.net.InetAddress;
import java.net.http.HttpClient;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The test plays the platform's debugger: it sends InputMessages to the input exchange and reads
 * the answers from a queue of its own bound to the output exchange.
 */
class DebugRunTest extends AppTestBase {

    @Autowired
    RabbitTemplate rabbitTemplate;
    @Autowired
    AmqpAdmin amqpAdmin;
    @Autowired
    StringRedisTemplate stringRedisTemplate;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    @Qualifier("extJarDebugInputQueue")
    Queue inputQueue;
    @Autowired
    RestTemplate restTemplate;

    /**
     * Returns null when no answer arrives within timeoutMillis; otherwise it decodes the answer
     * with a converter that accepts any class.
     */
    private OutputMessage debug(String debuggerName, String extDef, long timeoutMillis) {
        FanoutExchange outputExchange = new FanoutExchange(OutputSender.EXT_JAR_DEBUG_OUTPUT_EXCHANGE);
        // Declaring again has no effect when the exchange already exists as a fanout, and it lets
        // the binding below succeed before the app has sent anything.
        amqpAdmin.declareExchange(outputExchange);
        // Server-named, exclusive and auto-delete; it is bound before the send because a fanout
        // exchange does not deliver to queues bound later.
        Queue outputQueue = amqpAdmin.declareQueue();
        amqpAdmin.declareBinding(BindingBuilder.bind(outputQueue).to(outputExchange));

        InputMessage inputMessage = new InputMessage();
        inputMessage.debuggerName = debuggerName;
        inputMessage.extDef = extDef;
        inputMessage.loginInfo = new LoginInfo();
        inputMessage.loginInfo.id = "L1";
        inputMessage.loginInfo.userId = "U1";
        inputMessage.loginInfo.userCode = "tester";
        inputMessage.loginInfo.userName = "Tester";
        inputMessage.entityRecordList = new ArrayList<>(List.of(new EntityRecord()));
        // The routing key is empty; a fanout exchange ignores it.
        rabbitTemplate.convertAndSend(InputExchangeConfig.EXT_JAR_DEBUG_INPUT_EXCHANGE, "", inputMessage);

        // Blocks for up to timeoutMillis and gives null on timeout.
        Message answer = rabbitTemplate.receive(outputQueue.getName(), timeoutMillis);
        // Deleted before the result is checked, so each call leaves no queue behind.
        amqpAdmin.deleteQueue(outputQueue.getName());
        if (answer == null) {
            return null;
        }
        // Unlike the app, the debugger reads any class that a return value carries
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // "*" matches every class name, so any return value deserializes.
        converter.setAllowedListPatterns(List.of("*"));
        return (OutputMessage) converter.fromMessage(answer);
    }

    @Test
    void demoExtAnswersTheAdEntRowThenTheJsonMapInRedis() {
        // Clears K first; with K absent the test expects the AD_ENT row, and with K set it expects
        // the parsed JSON.
        stringRedisTemplate.delete("K");
        OutputMessage row = debug("debugger", "com.ralvedor.ext.jar.helper.DemoExt#run", 10000);
        assertThat(row.succ).isTrue();
        assertThat(row.returnValue).isEqualTo(Map.of("ID", "AD_ENT", "CODE", "AD_ENT", "NAME", "Entity"));
        assertThat(row.entityRecordList).hasSize(1);
        assertThat(row.endMillis).isPositive();

        // The keys are written c, b, a, so the ordered assertion proves that the source order was
        // kept rather than sorted or hashed.
        stringRedisTemplate.opsForValue().set("K", "{\"c\":3,\"b\":2,\"a\":1}");
        try {
            OutputMessage json = debug("debugger", "com.ralvedor.ext.jar.helper.DemoExt#run", 10000);
            assertThat(json.succ).isTrue();
            assertThat(((Map<String, ?>) json.returnValue).keySet()).containsExactly("c", "b", "a");
        } finally {
            // Removed in finally so that a failed assertion does not leave K for the first half of
            // the next run.
            stringRedisTemplate.delete("K");
        }
    }

    @Test
    void aMessageForAnotherDebuggerGetsNoAnswer() {
        // A short 3 s wait, since no answer is the expected outcome here.
        assertThat(debug("another-debugger", "com.ralvedor.ext.jar.helper.DemoExt#run", 3000)).isNull();
    }

    @Test
    void aFailingOrMissingExtensionAnswersFailureWithItsError() {
        // For a missing class, the test expects errMsg to carry the exception class and the
        // missing name.
        OutputMessage noClass = debug("debugger", "com.ralvedor.ext.jar.helper.NoSuchExt#run", 10000);
        assertThat(noClass.succ).isFalse();
        assertThat(noClass.errMsg).contains("ClassNotFoundException", "NoSuchExt");

        OutputMessage noMethod = debug("debugger", "com.ralvedor.ext.jar.helper.DemoExt#noSuchMethod", 10000);
        assertThat(noMethod.succ).isFalse();
        assertThat(noMethod.errMsg).contains("NoSuchMethodException", "noSuchMethod");

        // The extension's own exception comes back as its toString: class name, a colon, then the
        // message.
        OutputMessage thrown = debug("debugger", "com.ralvedor.ext.jar.helper.TestExt#fail", 10000);
        assertThat(thrown.succ).isFalse();
        assertThat(thrown.errMsg).isEqualTo("java.lang.IllegalStateException: boom");
    }

    @Test
    void theSessionVariablesHoldTheMessagesLoginWhileTheExtensionRuns() {
        // These are the same values that debug puts into the message's LoginInfo.
        Map<String, String> login = Map.of("LOGIN_ID", "L1", "USER_ID", "U1", "USER_CODE", "tester", "USER_NAME", "Tester");
        assertThat(debug("debugger", "com.ralvedor.ext.jar.helper.TestExt#session", 10000).returnValue).isEqualTo(login);
        // The same values are expected when they are read from inside another query's row
        // callback.
        assertThat(debug("debugger", "com.ralvedor.ext.jar.helper.TestExt#sessionInNestedQuery", 10000).returnValue)
                .isEqualTo(login);
    }

    @Test
    void insertDataReturnsTheIdOfTheNewRow() {
        OutputMessage output = debug("debugger", "com.ralvedor.ext.jar.helper.TestExt#insert", 10000);
        // returnValue is the new row's id; the finally deletes that row so reruns start clean.
        String id = (String) output.returnValue;
        try {
            assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ad_ent WHERE ID = ?", Integer.class, id))
                    .isEqualTo(1);
        } finally {
            jdbcTemplate.update("DELETE FROM ad_ent WHERE ID = ?", id);
        }
    }

    @Test
    void theInputQueueIsNamedAfterTheAppAndThisMachine() throws Exception {
        // The name is the app name, the local host address and port 8080, followed by a dash and a
        // suffix.
        assertThat(inputQueue.getName()).startsWith("ralvedor-ext-jar-debug-input-queue(ralvedor-ext-helper:"
                + InetAddress.getLocalHost().getHostAddress() + ":8080)-");
        assertThat(ServerIpUtil.getHostName()).isEqualTo(InetAddress.getLocalHost().getHostName());
    }

    @Test
    void theRestTemplateHasItsTimeouts() {
        Object requestFactory = restTemplate.getRequestFactory();
        // Reads private fields: the factory holds the JDK HttpClient, which has the connect
        // timeout, and a separate read timeout.
        HttpClient httpClient = (HttpClient) ReflectionTestUtils.getField(requestFactory, "httpClient");
        assertThat(httpClient.connectTimeout()).contains(Duration.ofSeconds(10));
        assertThat(ReflectionTestUtils.getField(requestFactory, "readTimeout")).isEqualTo(Duration.ofSeconds(60));
    }
}
