/*
 * A null-or-empty text test that has no Android dependency.
 */
package cn.obnotra.iov.app.appserverlib.http.util;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
