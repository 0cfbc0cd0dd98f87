package cn.obnotra.iov.app.util;

public class TimeUtils {

    /** A route time for display: "X小时Y分钟", or "Y分钟" under an hour; minutes round up. */
    public static String getNaviDisplayTime(int seconds) {
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
