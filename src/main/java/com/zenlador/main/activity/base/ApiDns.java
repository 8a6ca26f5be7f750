/*
 * DNS resolver for OkHttp that resolves through the system and reorders the results so IPv4
 * addresses come before all others.
 */
package com.zenlador.main.activity.base;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        if (s == null) throw new UnknownHostException("hostname == null");
        try {
            List<InetAddress> inetAddresses = new ArrayList<>();
            InetAddress[] addresses = InetAddress.getAllByName(s);
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    // Inserting at index 0 puts IPv4 first but reverses their order: resolved [A4,
                    // B4, C6] becomes [B4, A4, C6], while non-IPv4 addresses keep their order.
                    inetAddresses.add(0, address);
                } else {
                    inetAddresses.add(address);
                }
            }
            return inetAddresses;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
