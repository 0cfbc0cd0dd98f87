/*
 * Loads text and audio from the app's assets: buildGrammar reads a grammar template and
 * substitutes the caller's keywords for every Target placeholder, while readAudioFile returns a
 * file's raw bytes.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import android.content.Context;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * @file : FucUtil.java
 * @brief  Demo通用工具类
 */
public class FucUtil {

	public static final String TARGET = "Target";

    /**
     * 读取语法文件
     *
     * @param keywords
     */
    public static String buildGrammar(Context context, String keywords) {
        // Each hyphen becomes a vertical bar, e.g. "a-b" is inserted as "a|b". Keywords must not
        // be null.
        if (keywords.contains("-")) {
            keywords = keywords.replace("-", "|");
        }

        // A read failure yields an empty string, which replace then returns unchanged.
        String grammar = readFile(context,"grammar_sample.abnf", "utf-8");
        grammar = replace(grammar, TARGET, keywords);

        return grammar;
    }

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    private static String readFile(Context context, String file, String charsetName) {
        int len = 0;
        byte[] buf = null;
        String result = "";
        // Reads the number of bytes reported available as one block; any exception is printed and
        // leaves the result empty.
        try (InputStream in = context.getAssets().open(file)) {
            len = in.available();
            buf = new byte[len];
            in.read(buf, 0, len);

            result = new String(buf, charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String replace(String src, String target, String replacement) {
        // E.g. src "say Target now" with replacement "a|b" becomes "say a|b now"; blank text or
        // text without the target comes back as is.
        if (MyTextUtils.isBlank(src) || !src.contains(target)) {
            return src;
        }

        src = src.replace(target, replacement);

        return src;
    }

    public static byte[] readAudioFile(Context context, String filename) {
        try {
            InputStream ins = context.getAssets().open(filename);

            byte[] data = new byte[ins.available()];

            ins.read(data);
            ins.close();

            return data;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException, so callers must handle null.
        return null;
    }

}
