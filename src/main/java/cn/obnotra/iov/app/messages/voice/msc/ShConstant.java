/*
 * Holds the fixed text sent to listeners when speech recognition yields no usable result.
 */
package cn.obnotra.iov.app.messages.voice.msc;

public class ShConstant {
    /**
     * msc 语音服务
     */
    public static final String ERROR_RESULT = "识别失败";
}
