/*
 * Copies every entry of a Parameter map onto a speech object through setParameter, in the map's
 * order.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import cn.obnotra.iov.app.messages.voice.msc.recognizer.Parameter;

import com.iflytek.thirdparty.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * @file : SpeechUtil.java
 * @brief  : 参数构建
 */

public class SpeechUtil<T extends y> {

    public void buildParameters(T speech, Parameter parameter) {
        // A null speech object, a null map or an empty map leaves the object untouched.
        if (speech != null && parameter != null && !parameter.isEmpty()) {
            Set<String> keys = parameter.keySet();
            Collection<String> values = parameter.values();

            // Keys and values are listed from the same map, so index i of each list pairs up as
            // one entry.
            List<String> listKeys = new ArrayList<>(keys);
            List<String> listValues = new ArrayList<>(values);
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                speech.setParameter(listKeys.get(i), listValues.get(i));
            }
        }
    }
}
