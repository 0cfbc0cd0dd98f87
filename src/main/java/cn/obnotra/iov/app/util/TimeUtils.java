/*
 * Converts between texts, dates and times in milliseconds or seconds, using Locale.CHINA patterns
 * and the default time zone, and formats route durations.
 */
package cn.obnotra.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The date the text gives in the pattern, or null if it gives none. */
    public static Date StringToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // A new formatter per call means none is shared between threads; parse may stop before
            // the end of the text, and an invalid pattern throws IllegalArgumentException, which
            // is not caught.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The time (ms) in the pattern. */
    public static String getDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The time (s) the text gives in the pattern, 0 if it gives none. */
    public static long stringToTime(String text, String pattern) {
        Date date = StringToDate(text, pattern);
        // The value is truncated to whole seconds, and a missing or unparseable text gives 0, the
        // same as the epoch.
        return date == null ? 0 : date.getTime() / 1000;
    }

    /** A route time for display: "X小时Y分钟", or "Y分钟" under an hour; minutes round up. */
    public static String getNaviDisplayTime(int seconds) {
        // Adding 59 rounds up to whole minutes: 61 s gives 2, 3600 s gives 60 ("1小时"), and 3601 s
        // gives 61 ("1小时1分钟").
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
