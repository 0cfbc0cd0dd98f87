/*
 * Holds each server host as a mutable static that url builders such as WebViewUrl read at call
 * time, so a url built earlier keeps the old host; each host is null until it is set.
 */
package cn.obnotra.iov.app.appserver;

/**
 * The hosts of the app's servers. EnvUtils sets them per environment, and the dynamic-domain
 * config may then replace them.
 */
public class BaseAppServerUrl {
    public static String hostAppServer;
    public static String hostAppView;
    public static String hostResource;
    public static String hostAppCarPort;
    public static String hostKartorStats;
    public static String hostAppCrawler;
    public static String hostAppSignature;
    public static String hostServiceMall;
    public static String hostServiceKeap;
    public static String hostCarReport;
    public static String hostDiscover;
}
