/*
 * Plain record that PopupMsgData stores as JSON; msgId is its identity there, and markRead sets
 * read.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * A message the app shows in its popup screen; read is kept on the device.
 */
public class PopupMessage {
    public String msgId;
    public String title;
    public String content;
    public boolean read;
}
