/*
 * Null-safe text checks, in two families: blank ignores surrounding whitespace, empty does not.
 */
package cn.obnotra.iov.app.util;

/**
 * Text checks.
 */
public class MyTextUtils {
    /** Null, empty or only spaces. */
    public static boolean isBlank(String text) {
        // trim strips every character up to the space character, so tabs and newlines also count
        // as blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isNotEmpty(String text) {
        // " " is not empty here but is blank to isBlank.
        return text != null && !text.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return !isNotEmpty(text);
    }

    /**
     * True when every text has a non-space character.
     */
    public static boolean isAllNotBlank(String... texts) {
        // Stops at the first blank text; with no arguments it returns true.
        for (String text : texts) {
            if (isBlank(text)) {
                return false;
            }
        }
        return true;
    }
}
