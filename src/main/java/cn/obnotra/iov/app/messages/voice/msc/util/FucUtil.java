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
     * @param asset
     */
    public static String buildGrammar(Context context, String asset) {
        // Each hyphen becomes a vertical bar, e.g. "a-b" is inserted as "a|b". The asset must not
        // be null.
        if (asset.contains("-")) {
            asset = asset.replace("-", "|");
        }

        String grammar = readFile(context,"grammar_sample.abnf", "utf-8");
        // Every occurrence of TARGET in the template is replaced.
        grammar = replace(grammar, TARGET, asset);

        return grammar;
    }

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    private static String readFile(Context mContext, String file, String code) {
        // Returns an empty string if the asset cannot be read. It assumes available() gives the
        // full size and that one read fills the buffer.
        int len = 0;
        byte[] buf = null;
        String result = "";
        try (InputStream in = mContext.getAssets().open(file)) {
            len = in.available();
            buf = new byte[len];
            in.read(buf, 0, len);

            result = new String(buf, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String replace(String src, String target, String replace) {
        // Blank input, or input without the placeholder, is returned unchanged.
        if (MyTextUtils.isBlank(src) || !src.contains(target)) {
            return src;
        }

        src = src.replace(target, replace);

        return src;
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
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

        return null;
    }

}
