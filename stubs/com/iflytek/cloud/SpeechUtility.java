package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's entry (the SDK can't be had here).
 */
public class SpeechUtility {

    /**
     * Ignores both arguments, while the SDK reads its app id from params.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
