package cn.obnotra.iov.app.messages.voice.msc.recognizer;

/**
 * @file : IRecognizerRenderer.java
 * @brief : 识别渲染器
 */
public interface IRecognizerRenderer<T, S> {

    /**
     * The value produced by doWork. The controller reads it when speech starts.
     */
    S getObject();

    /**
     * 渲染工作
     * @param object
     */
    void doWork(T object);

    /**
     * 获取渲染参数
     * @return
     */
    Parameter getParameters();

}
