/*
 * Holds the command channel's host and port as mutable statics, null and 0 until set.
 */
package cn.obnotra.iov.app.config;

public class CmdChannelConfigs {
    public static String host;
    public static int port;
}
