/*
 * Stand-in for the platform's extension debugger (the host's), for trying a debug run on this machine.
 * Run on the project's classpath, after `mvn package -DskipTests`:
 *   java -cp "target/classes:$(cat target/classpath.txt)" stubs/DebuggerStub.java <debuggerName> <class#method> <userCode>
 * It binds a queue of its own to the output exchange, sends one InputMessage to the input exchange,
 * waits for the answer and prints succ, errMsg and returnValue.
 */

import com.ralvedor.shared.ad.ext.jar.debug.InputMessage;
import com.ralvedor.shared.ad.ext.jar.debug.OutputMessage;
import com.ralvedor.shared.ad.login.LoginInfo;

import java.util.List;
import java.util.UUID;

import ch.qos.logback.classic.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.SimpleMessageConverter;

public class DebuggerStub {

    public static void main(String[] args) {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory("localhost");
        RabbitAdmin admin = new RabbitAdmin(connectionFactory);
        FanoutExchange outputExchange = new FanoutExchange("ralvedor-ext-jar-debug-output-exchange");
        admin.declareExchange(outputExchange);
        Queue queue = admin.declareQueue();
        admin.declareBinding(BindingBuilder.bind(queue).to(outputExchange));

        // The answer carries the extension's return value: a row map, a JSON map, SQL dates...
        SimpleMessageConverter converter = new SimpleMessageConverter();
        converter.setAllowedListPatterns(List.of("com.ralvedor.*", "java.util.*", "java.lang.*",
                "org.springframework.util.*", "java.sql.*", "com.alibaba.fastjson.*"));
        RabbitTemplate rabbitTemplate = new RabbitTemplate(connectionFactory);
        rabbitTemplate.setMessageConverter(converter);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.id = UUID.randomUUID().toString();
        loginInfo.userId = UUID.randomUUID().toString();
        loginInfo.userCode = args[2];
        loginInfo.userName = args[2];
        loginInfo.sessionId = UUID.randomUUID().toString();
        InputMessage inputMessage = new InputMessage();
        inputMessage.debuggerName = args[0];
        inputMessage.extDef = args[1];
        inputMessage.loginInfo = loginInfo;
        rabbitTemplate.convertAndSend("ralvedor-ext-jar-debug-input-exchange", "", inputMessage);

        OutputMessage outputMessage = (OutputMessage) rabbitTemplate.receiveAndConvert(queue.getName(), 30000);
        if (outputMessage == null) {
            System.out.println("No answer in 30 s: is the app running, with debugger name " + args[0] + "?");
        } else {
            System.out.println("succ=" + outputMessage.succ);
            System.out.println("errMsg=" + outputMessage.errMsg);
            System.out.println("returnValue=" + outputMessage.returnValue);
        }
        connectionFactory.destroy();
    }
}
