/*
 * Collects recognizer settings as an ordered key-value map that SpeechUtil copies onto a
 * recognizer in insertion order. Each builder fills the map for one mode and returns the same
 * instance for chaining; the cloud and local builders also overwrite the shared static
 * ENGINE_TYPE, which the recognition controller later uses to parse results.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import com.iflytek.cloud.SpeechConstant;

import java.util.LinkedHashMap;

/**
 * @file : Parameter.java
 * @brief : 识别参数
 */
public class Parameter extends LinkedHashMap<String,String> {

    // 返回结果格式，支持：xml,json
    public static String RESULT_TYPE = "json";

    //引擎类型：在线或离线
    public static String ENGINE_TYPE = "local";

    private void buildBaseParameter() {
        // Put first so that, in insertion order, it is applied before every other setting.
        put(SpeechConstant.PARAMS, null);
        put(SpeechConstant.RESULT_TYPE, RESULT_TYPE);
        put(SpeechConstant.LANGUAGE, "zh_cn");
        put(SpeechConstant.ACCENT, "mandarin");
        put(SpeechConstant.ASR_PTT, "0"); //设置是否需要标点符号 0:无标点，1:有标点
        put("timeout", "5000");//设置超时时间
        put(SpeechConstant.VAD_BOS,"3000");//设置开始端点检测：允许最大超时时长
        put(SpeechConstant.VAD_EOS,"5000");//设置尾端点检测：允许最大后尾音超时时长
    }

    /**
     * 云端 识别
     *
     * @param grammarId
     * @return
     */
    public Parameter buildCloudRecognizerParameter(String grammarId) {
        buildBaseParameter();
        // Writes the shared static, so whichever builder ran last decides the engine type read
        // elsewhere.
        ENGINE_TYPE=SpeechConstant.TYPE_CLOUD;
        put(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
        put(SpeechConstant.CLOUD_GRAMMAR, grammarId);
        return this;
    }

    /**
     * 本地 听写
     *
     * @return
     */
    public Parameter buildLocalLexiconParameter() {
        buildBaseParameter();
        ENGINE_TYPE=SpeechConstant.TYPE_LOCAL;
        put(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
        put(SpeechConstant.TEXT_ENCODING, "utf-8");
        return this;
    }

    /**
     * 云端 听写
     *
     * @param
     * @return
     */
    public Parameter buildCloudLexiconParameter() {
        buildBaseParameter();
        ENGINE_TYPE=SpeechConstant.TYPE_CLOUD;
        put(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
        put(SpeechConstant.TEXT_ENCODING, "utf-8");

        return this;
    }

    /**
     * 云端 自定义语法
     *
     * @return
     */
    public Parameter buildCloudGrammarParameter() {
        // Unlike the other builders it skips the base settings, so only these three keys are set.
        ENGINE_TYPE = SpeechConstant.TYPE_CLOUD;
        put(SpeechConstant.PARAMS, null);
        put(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
        put(SpeechConstant.TEXT_ENCODING, "utf-8");

        return this;
    }

    /**
     * 本地自定义语法
     *
     * @return
     */
    public Parameter buildLocalGrammarParameter() {
        // Returns an empty map, which SpeechUtil applies as nothing.
        return this;
    }
}
