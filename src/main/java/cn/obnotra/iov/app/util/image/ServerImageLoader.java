/*
 * Provides an init(Context) whose body is empty, so calling it has no effect.
 */
package cn.obnotra.iov.app.util.image;

import android.content.Context;

/**
 * Loads the images that the app server names by path, from the resource host. The start sets it
 * up; no screen in the build shows such an image, so it keeps nothing.
 */
public class ServerImageLoader {

    public static void init(Context context) {
    }
}
