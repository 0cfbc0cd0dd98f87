/*
 * Callbacks a speech controller uses to report recognizer setup, the start, end, cancellation or
 * failure of listening, errors as text, and the recognized string.
 */
package cn.obnotra.iov.app.messages.voice.msc.base;

public interface OnSpeechListener {
    /**
     * 初始化录音机成功
     */
    void initSpeechSuccess();
    void onSpeechStart();
    void onSpeechFailed();
    void onSpeechCancel();

    /**
     * @see: 录音中出现错误
     */
    void onSpeechError(String error);
    /**
     * * 用户说话完成事件
     */
    void onSpeechComplete();
    /**
     * 语音解析回调
     *
     * @param result 字符串
     */
    void onSpeechSuccess(String result);




}
