package cn.obnotra.iov.app.util;

public class TimeUtils {
    /** A route's time for display: "X小时Y分钟", or only minutes below an hour (at least 1). */
    public static String getNaviDisplayTime(int seconds) {
        int minutes = Math.max(1, (seconds + 59) / 60);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
