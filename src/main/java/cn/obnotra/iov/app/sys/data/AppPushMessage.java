/*
 * Read-only holder of a push's title, text and url. Its fields are private and it has no setters,
 * so values get in only by reflection.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * An in-app push that came over the command channel.
 */
public class AppPushMessage {
    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
