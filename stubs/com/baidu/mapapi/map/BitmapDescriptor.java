package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for the Baidu map SDK's marker icon: a bitmap or a drawable resource.
 */
public final class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }
}
