/*
 * Looks up the local machine's address and host name through the JDK resolver, and turns the
 * checked UnknownHostException into a RalvedorException so that callers need no try block.
 */
package com.ralvedor.ext.jar.helper.util;

import com.ralvedor.shared.RalvedorException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerIpUtil {


    /**
     * 获取服务器ip
     */
    public static String getIp() {
        try {
            // The address comes from resolving the machine's configured host name, so the result
            // depends on local name resolution and may be a loopback address.
            InetAddress addr = Inet4Address.getLocalHost();
            return addr.getHostAddress(); //获取本机ip
        } catch (UnknownHostException e) {
            // Lookup failure becomes an unchecked RalvedorException.
            throw new RalvedorException(e);
        }
    }

    /**
     * 获取主机名
     */
    public static String getHostName() {
        try {
            InetAddress addr = Inet4Address.getLocalHost();
            return addr.getHostName();//获取本机计算机名称
        } catch (UnknownHostException e) {
            throw new RalvedorException(e);
        }
    }
}
