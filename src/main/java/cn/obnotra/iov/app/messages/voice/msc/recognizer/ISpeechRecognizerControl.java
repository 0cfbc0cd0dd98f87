package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;

/**
 * @file : ISpeechRecognizerControl.java
 * @brief 语音识别对外接口
 */
public interface ISpeechRecognizerControl<Listener> extends ISpeechControl<Listener> {

    /**
     * 设置语音渲染器
     *
     * @para IRecognizerRenderer
     */
    @SuppressWarnings("rawtypes")
    void setSpeechRenderer(IRecognizerRenderer renderer);

    /**
     * 渲染
     */
    void doWorkForRenderer();

}
