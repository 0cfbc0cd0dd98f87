package cn.obnotra.iov.app.util;

/**
 * Text checks.
 */
public class MyTextUtils {
    /**
     * True when every text has a non-space character.
     */
    public static boolean isAllNotBlank(String... texts) {
        for (String text : texts) {
            if (text == null || text.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
