package cn.obnotra.iov.app.httpclient.appserver.util;

/**
 * Base answer of the webapi tasks: the same wire format as the task layer's answer.
 */
public class AppServerResJO extends cn.obnotra.iov.app.appserverlib.AppServerResJO {
}
