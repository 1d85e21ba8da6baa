/*
 * Looks up a local IPv4 address.
 */
package com.zalrivo.xuenongwang.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络相关
 */
public class NetworkUtils {

    /**
     * 本机的 IPv4 地址（不含回环地址），没有网络时为 null
     */
    public static String getNetIp(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed,
            // so with several interfaces the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing, including a null interface list, gives null, the same as
            // when no address is found.
            return null;
        }
        return null;
    }
}
