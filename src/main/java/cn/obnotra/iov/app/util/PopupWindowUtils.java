/*
 * Centres a popup under its anchor: an anchor of 200 and a popup of 120 give 40, and a popup wider
 * than its anchor gives a negative offset.
 */
package cn.obnotra.iov.app.util;

public class PopupWindowUtils {

    /** The x offset that centres a popup under its anchor. */
    public static int calculateHorizontalOffset(int anchorWidth, int popupWidth) {
        return (anchorWidth - popupWidth) / 2;
    }
}
