package com.dallatia.camviewplus.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.io.IOException;
import java.util.Collections;

public final class NetworkUtils {

    /**
     * The first IPv4 address of an active, non-loopback interface (the TV's LAN address), or null
     * when there is none. The system property "lan.address", when set, names the address instead.
     */
    public static InetAddress getLocalAddress() {
        try {
            if (System.getProperty("lan.address") != null) {
                return InetAddress.getByName(System.getProperty("lan.address"));
            }
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
