/*
 * Walks the network interfaces in the order the system lists them and returns the first suitable
 * IPv4 address as text.
 */
package com.zenlador.main.activity.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The device's own network address, sent with payment orders.
 */
public class IPUtils {

    /**
     * The first IPv4 address of an interface that is up and not the loopback, in dotted form; null
     * when the device has none.
     */
    public static String getIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when the device has no interfaces, hence the
            // check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are passed over and the first IPv4 one wins, so with Wi-Fi
                    // and mobile both up the result depends on interface order.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException ends the search and leads to null.
            e.printStackTrace();
        }
        return null;
    }
}
