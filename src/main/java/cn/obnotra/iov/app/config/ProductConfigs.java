/*
 * Keeps the channel from the manifest's UMENG_CHANNEL entry; getChannel returns "" until init
 * runs.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

/**
 * The product's channel, read from the manifest's meta-data.
 */
public class ProductConfigs {
    private static String sChannel = "";

    public static void init(Context context) {
        sChannel = AppConfigs.metaData(context, "UMENG_CHANNEL");
    }

    public static String getChannel() {
        return sChannel;
    }
}
