package com.huawei.game.dev.gdp.android.sdk.ui;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The language and the address of this device, as sent when an agreement is signed.
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getLanguage() {
        return LocaleUtils.getLanguage();
    }

    /**
     * The first IPv4 address of an interface that is up, not loopback; "" when there is none.
     */
    public static String getClientIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.warn("DeviceInfoUtil", "getClientIp failed: " + e.getMessage());
        }
        return "";
    }
}
