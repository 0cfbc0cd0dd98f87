/*
 * Holds the fixed-size list of dynamic-domain urls that LaunchActivity.getDynamicDomainConfig
 * walks by index.
 */
package cn.obnotra.iov.app.appserver;

import java.util.Arrays;
import java.util.List;

public class CommonDataServerUrl {
    /**
     * Where the dynamic-domain config is asked for, tried in this order.
     */
    public static final List<String> DYNAMICDOMAIN_URL = Arrays.asList(
            "http://dns1.fleetlink.example",
            "http://dns2.fleetlink.example");
}
