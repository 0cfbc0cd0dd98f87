package cn.obnotra.iov.app.sys.data;

/**
 * The command channel's notice that a booked car is arriving; screens read it as a
 * CommonTextPrompt.
 */
public class OrderCarNearPrompt extends CommonTextPrompt {
}
