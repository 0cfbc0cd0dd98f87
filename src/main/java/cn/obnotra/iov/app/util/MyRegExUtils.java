/*
 * Checks the format of device identifiers typed by the user.
 */
package cn.obnotra.iov.app.util;

/**
 * Formats of what the user types in.
 */
public class MyRegExUtils {

    /** A device ID: 6 to 16 letters and digits. */
    public static boolean checkDeviceId(String id) {
        // matches must cover the whole string, with ASCII letters and digits only: "ABC123"
        // passes, "ABC12" and "AB-123" fail, and null gives false.
        return id != null && id.matches("[0-9A-Za-z]{6,16}");
    }

    /** A device SN: 6 to 20 letters and digits. */
    public static boolean checkDeviceSn(String sn) {
        return sn != null && sn.matches("[0-9A-Za-z]{6,20}");
    }
}
