package com.evmebex.renthousesystem;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's libcore answers a numeric-host lookup by resolving the name, so every host that
 * resolves (all of them, through stubs/hosts) counts as an IP address and the OSS client refuses
 * its endpoint ("endpoint should not be format with https://ip."). As on a device, only IPv4 and
 * IPv6 literals are numeric here. Registered in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
