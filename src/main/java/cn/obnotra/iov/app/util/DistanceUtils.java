/*
 * Formats a route length in metres as Chinese display text.
 */
package cn.obnotra.iov.app.util;

import java.util.Locale;

public class DistanceUtils {

    /** A route length for display: metres below a kilometre, else kilometres to one decimal. */
    public static String getNaviDistance(int metres) {
        // Below 1000 the metres show as a whole number: 999 gives "999米", and negative values also
        // land here.
        if (metres < 1000) {
            return metres + "米";
        }
        // Locale.US keeps the decimal point a dot whatever the device locale; 2345 gives 2.345,
        // shown as "2.3公里", and 1000 gives "1.0公里".
        return String.format(Locale.US, "%.1f公里", metres / 1000f);
    }
}
