/*
 * Holds one static method per deployment environment; each writes an endpoint into every
 * server-address field of BaseAppServerUrl and sets the host and port of CmdChannelConfigs.
 * Calling a method only assigns these shared static fields, so every later request built from them
 * uses that environment. All six methods assign the same fourteen fields, so switching
 * environments fully replaces the previous one and the last call wins, whatever the order. The
 * field values must be set before any code reads them.
 */
package cn.obnotra.iov.app.config;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;

public class EnvUtils {
    /**
     * Development preset. The mall, car-report and discover fields get empty strings, so code that
     * reads them must cope with an empty value.
     */
    public static void configDevEnv() {
        BaseAppServerUrl.hostAppServer = "http://172.16.131.33:8080";
        BaseAppServerUrl.hostAppView = "http://172.16.131.33:8081";
        BaseAppServerUrl.hostResource = "http://172.31.11.191:8080";
        BaseAppServerUrl.hostAppCarPort = "http://172.16.1.205:6061";
        BaseAppServerUrl.hostKartorStats = "http://172.16.1.205:6061";
        BaseAppServerUrl.hostAppCrawler = "http://172.16.5.48:8080";
        BaseAppServerUrl.hostAppSignature = "http://172.16.1.141:7037";

        // Unlike the URL fields, the command channel takes a bare host and a separate numeric
        // port.
        CmdChannelConfigs.host = "172.16.2.164";
        CmdChannelConfigs.port = 61002;

        BaseAppServerUrl.hostServiceMall ="";// 商城
        BaseAppServerUrl.hostServiceKeap = "http://172.16.131.63:7088/keap_cardhis";
        BaseAppServerUrl.hostCarReport ="";// 车况

        BaseAppServerUrl.hostDiscover = "";
    }

    /**
     * Test preset that uses raw addresses. It is the only non-release preset that gives every
     * service field a non-empty value.
     */
    public static void configTestIPEnv() {
        BaseAppServerUrl.hostAppServer = "http://172.16.131.46:8080";
        BaseAppServerUrl.hostAppView = "http://172.16.131.35:8081";
        BaseAppServerUrl.hostResource = "http://172.31.11.191:8080";
        BaseAppServerUrl.hostAppCarPort = "http://172.16.1.193:5002";
        BaseAppServerUrl.hostKartorStats = "http://172.16.131.36:8080";
        BaseAppServerUrl.hostAppCrawler = "http://172.16.131.48:8080";
        BaseAppServerUrl.hostAppSignature = "http://172.16.1.141:7037";

        CmdChannelConfigs.host = "172.16.1.140";
        CmdChannelConfigs.port = 60002;

        BaseAppServerUrl.hostServiceMall = "http://203.0.113.10:7272/mall"; //商城
        BaseAppServerUrl.hostServiceKeap = "http://172.16.131.63:7088/keap_cardhis";
        BaseAppServerUrl.hostCarReport = "http://172.16.131.3:8007"; // 车况
        BaseAppServerUrl.hostDiscover = "http://172.16.131.9:8080";
    }

    /**
     * Test preset that uses a host name. Most services share one gateway host and differ only by
     * port, so the port alone chooses the backend.
     */
    public static void configTestDomainEnv() {
        BaseAppServerUrl.hostAppServer = "http://testgw.example:4141";
        BaseAppServerUrl.hostAppView = "http://testgw.example:7010";
        BaseAppServerUrl.hostResource = "http://testgw.example:7010";
        BaseAppServerUrl.hostAppCarPort = "http://testgw.example:7010";
        BaseAppServerUrl.hostKartorStats = "http://testgw.example:7010";
        BaseAppServerUrl.hostAppCrawler = "http://testgw.example:7040";
        BaseAppServerUrl.hostAppSignature = "http://testgw.example:7037";

        CmdChannelConfigs.host = "testgw.example";
        CmdChannelConfigs.port = 60002;

        BaseAppServerUrl.hostServiceMall ="http://test.shopstage.example:7272/new";// 商城
        // The keap endpoint stays the same raw address in all three development and test presets,
        // so it does not follow the domain switch.
        BaseAppServerUrl.hostServiceKeap = "http://172.16.131.63:7088/keap_cardhis";
        BaseAppServerUrl.hostCarReport = "";// 车况
        BaseAppServerUrl.hostDiscover = "";
    }

    /**
     * Pre-release preset that uses raw addresses; the stats host is left empty here only.
     */
    public static void configPreIPEnv() {
        BaseAppServerUrl.hostAppServer = "http://172.16.1.119:10001";
        BaseAppServerUrl.hostAppView = "http://172.16.1.124:10002";
        BaseAppServerUrl.hostResource = "http://172.31.11.191:8080";
        // The car-port and app-server fields hold the same endpoint in this preset.
        BaseAppServerUrl.hostAppCarPort = "http://172.16.1.119:10001";
        BaseAppServerUrl.hostKartorStats = "";
        BaseAppServerUrl.hostAppCrawler = "http://172.31.0.61:8081";
        BaseAppServerUrl.hostAppSignature = "http://172.31.11.106:8080";

        CmdChannelConfigs.host = "172.31.0.98";
        CmdChannelConfigs.port = 30008;

        BaseAppServerUrl.hostServiceMall = "http://203.0.113.10:30015"; // 商城
        BaseAppServerUrl.hostServiceKeap = "http://172.31.11.170:8080/keap_cardhis";
        BaseAppServerUrl.hostCarReport = "";// 车况
        BaseAppServerUrl.hostDiscover = "";
    }

    /**
     * Pre-release preset that uses a domain. Its command channel port matches the IP preset, but
     * it uses a different host.
     */
    public static void configPreDomainEnv() {
        BaseAppServerUrl.hostAppServer = "http://203.0.113.10:30001";
        BaseAppServerUrl.hostAppView = "http://203.0.113.10:30004";
        BaseAppServerUrl.hostResource = "http://203.0.113.10:30019";
        BaseAppServerUrl.hostAppCarPort = "http://203.0.113.10:30003";
        BaseAppServerUrl.hostKartorStats = "http://203.0.113.10:30009";
        BaseAppServerUrl.hostAppCrawler = "http://203.0.113.10:30010";
        BaseAppServerUrl.hostAppSignature = "http://203.0.113.10:30011";

        CmdChannelConfigs.host = "203.0.113.10";
        CmdChannelConfigs.port = 30008;

        BaseAppServerUrl.hostServiceMall = "http://203.0.113.10:30015"; // 商城
        // The keap, car-report and discover fields still use private addresses here, while the
        // other services use the public host.
        BaseAppServerUrl.hostServiceKeap = "http://172.31.11.170:8080/keap_cardhis";
        BaseAppServerUrl.hostCarReport = "http://172.31.10.127:8080";// 车况
        BaseAppServerUrl.hostDiscover = "http://172.31.10.131:8080";
    }

    /**
     * Release preset; only this one uses HTTPS, and a separate host is given for each service.
     */
    public static void configReleaseEnv() {
        BaseAppServerUrl.hostAppServer = "https://api.fleetlink.example:6002";
        BaseAppServerUrl.hostAppView = "https://appview.fleetlink.example:6002";
        BaseAppServerUrl.hostResource = "https://file.fleetlink.example";
        BaseAppServerUrl.hostAppCarPort = "https://appcarport.fleetlink.example:6002";
        BaseAppServerUrl.hostKartorStats = "https://stat.fleetlink.example:6004";
        BaseAppServerUrl.hostAppCrawler = "https://weizhang.fleetlink.example:6002";
        BaseAppServerUrl.hostAppSignature = "https://sign.fleetlink.example:6002";

        // Bare host name with no scheme, paired with the port on the next line, just as in the
        // other presets.
        CmdChannelConfigs.host = "cmdserver.fleetlink.example";
        CmdChannelConfigs.port = 6003;

        BaseAppServerUrl.hostServiceMall = "https://sjshop.fleetlink.example"; // 商城
        BaseAppServerUrl.hostServiceKeap = "https://cardhis.keap.fleetlink.example";
        BaseAppServerUrl.hostCarReport = "https://carreport.fleetlink.example";// 车况

        BaseAppServerUrl.hostDiscover = "https://discover.fleetlink.example";
    }
}
