package com.cqsijian.android.imageloader;

import android.content.Context;

/**
 * Stand-in for the maker's image-loader library, set up once for the app.
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
    }
}
