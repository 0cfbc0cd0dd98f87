package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.base.OnSpeechListener;

/**
 * @file : onSpeechRecognizerListener.java
 */
public interface onSpeechRecognizerListener extends OnSpeechListener {
}
