/*
 * Drives one speech recognizer for a single listener: it creates the recognizer, applies parameter
 * maps to it, starts, stops, cancels and destroys listening, and turns recognizer events into
 * listener callbacks. The constructor stores the listener before creating the recognizer, because
 * the init callback reports through it. A renderer must be set and run through doWorkForRenderer
 * before startSpeech, which puts the renderer's grammar ID into the cloud recognition parameters.
 * Recognition results are parsed from JSON using the engine type that Parameter last recorded.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.obnotra.iov.app.messages.voice.msc.ShConstant;
import cn.obnotra.iov.app.messages.voice.msc.util.JsonParser;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * @file : MscSpeechRecognizerControl.java
 * @brief : 语音识别控制器
 */
public class MscSpeechRecognizerControl implements ISpeechRecognizerControl<onSpeechRecognizerListener> {

    private static String TAG = MscSpeechRecognizerControl.class.getSimpleName();

    public Context mContext;
    private SpeechUtil<SpeechRecognizer> mSpeechUtil;
    private SpeechRecognizer mRecognizer;
    private IRecognizerRenderer<SpeechRecognizer,String>mRenderer;
    private onSpeechRecognizerListener mCallBack;

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            mCallBack.onSpeechStart();
        }

        @Override
        public void onError(SpeechError error) {
            // Error code 10119 is reported with the fixed failure text; any other code passes the
            // SDK's own description through.
            if (error.getErrorCode() == 10119) {
                mCallBack.onSpeechError(ShConstant.ERROR_RESULT);
            }else {
                mCallBack.onSpeechError(error.getErrorDescription());
            }

        }

        @Override
        public void onEndOfSpeech() {
            mCallBack.onSpeechComplete();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Completion is signalled before the result, so listeners see onSpeechComplete both
            // here and from onEndOfSpeech.
            mCallBack.onSpeechComplete();

            if (null == results || TextUtils.isEmpty(results.getResultString())) {
                mCallBack.onSpeechSuccess(ShConstant.ERROR_RESULT);
                Log.d(TAG, "recognizer result : null");
                return;
            }
            Log.d(TAG, "recognizer result：" + results.getResultString());

            // Stays empty unless results are JSON, and empty text leads to the failure text below.
            String text = "";
            if (Parameter.RESULT_TYPE.equals("json")) {
                text = JsonParser.parseGrammarResult(results.getResultString(), Parameter.ENGINE_TYPE);
            }
            // 结果仅为标点时不回调
            if (!"。".equals(text) && !"？".equals(text) && !"！".equals(text)) {
                // E.g. text "。" gives no callback at all, "" or blank text gives the failure text,
                // and "hello" is passed on as is.
                if (MyTextUtils.isNotBlank(text))
                    mCallBack.onSpeechSuccess(text);
                else
                    mCallBack.onSpeechSuccess(ShConstant.ERROR_RESULT);
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    //初始化监听器
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                // Setup failure reaches the listener as an error with the code appended;
                // initSpeechSuccess is called only on success.
                mCallBack.onSpeechError("初始化失败,错误码：" + code);
            } else {
                mCallBack.initSpeechSuccess();
            }
        }
    };

    public MscSpeechRecognizerControl(Context context, @NonNull Bundle savedInstanceState, onSpeechRecognizerListener listener) {
        mContext = context;
        // Set before onCreate because the recognizer's init callback reports through mCallBack.
        mCallBack=listener;
        onCreate(savedInstanceState);

    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        initSpeech();
    }

    @Override
    public void setSpeechListener(onSpeechRecognizerListener callBack) {
        mCallBack=callBack;
    }

    @Override
    public void initSpeech() {


        mSpeechUtil = new SpeechUtil<>();

        // The init outcome is reported through mInitListener.
        mRecognizer = SpeechRecognizer.createRecognizer(mContext, mInitListener);

    }

    @Override
    public void setSpeechRenderer(IRecognizerRenderer renderer) {
        mRenderer=renderer;
    }

    @Override
    public void doWorkForRenderer() {
            // Applies the renderer's own parameters before its work, so a grammar build runs with
            // them; does nothing if no renderer is set or the recognizer was destroyed.
            if (mRenderer!=null && mRecognizer!=null){
                mSpeechUtil.buildParameters(mRecognizer,mRenderer.getParameters());
                mRenderer.doWork(mRecognizer);
            }
    }

    /**
     * 开始语音识别
     */
    @Override
    public void startSpeech() {

        if (mRecognizer != null) {
            // mRenderer must already be set; its grammar ID, which for GrammarRenderer is null
            // until its build succeeds, is sent as the cloud grammar.
            mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(mRenderer.getObject()));//配置参数
            int rCode = mRecognizer.startListening(mRecognizerListener);//开始语音识别
            if (rCode != ErrorCode.SUCCESS) {
                // On failure the listener gets onSpeechFailed and then an error carrying the
                // return code.
                mCallBack.onSpeechFailed();
                mCallBack.onSpeechError("识别失败,错误码: " + rCode);
            }

        }
    }

    /**
     * 取消语音识别
     */
    @Override
    public void cancelSpeech() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
            // Cancel is reported to the listener right after the recognizer call, not through a
            // recognizer event.
            mCallBack.onSpeechCancel();
        }
    }

    /**
     * 停止语音识别
     */
    @Override
    public void stopSpeech() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();//如果此刻停止语音识别，则表示完全接受语音输入，返回结果

        }

    }

    /**
     * 销毁识别器
     */
    @Override
    public void destroySpeech() {

        if (mRecognizer != null) {
            mRecognizer.cancel();//非正常关闭时，必须先执行此操作
            mRecognizer.destroy();
            // Cleared so that later calls become no-ops and isSpeech reports false.
            mRecognizer = null;
        }

    }

    @Override
    public boolean isSpeech() {
        return mRecognizer != null && mRecognizer.isListening();
    }
}
