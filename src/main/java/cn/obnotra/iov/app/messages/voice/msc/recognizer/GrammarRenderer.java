/*
 * Builds a custom ABNF grammar from given text on a recognizer and keeps the grammar ID the SDK
 * returns, so later recognition can refer to it. The build is asynchronous: doWork starts it,
 * grammarListener receives the outcome, and getObject reports the ID once one has arrived.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.util.Log;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * @file : GrammarRenderer.java
 * @brief : 构建自定义语法
 */
public class GrammarRenderer implements IRecognizerRenderer<SpeechRecognizer,String> {

    private String TAG = "GrammarRenderer";

    /**
     * 识别器
     */
    private SpeechRecognizer mRecognizer;
    private String mGrammarId;

    /**
     * 语法文件
     */
    private String mContent;

    // 语法类型(ABNF)
    private final String GRAMMAR_TYPE_ABNF = "abnf";
    private final String GRAMMAR_TYPE_BNF = "bnf";

    public GrammarRenderer(String content) {
        mContent = content;
    }

    @Override
    public String getObject() {
        // Null until a build succeeds; after a failed build it keeps any earlier ID.
        return mGrammarId;
    }

    @Override
    public Parameter getParameters() {
        return new Parameter().buildCloudGrammarParameter();
    }

    @Override
    public void doWork(SpeechRecognizer recognizer) {
        /**
         * 由用户在线编辑的语法文本构建语法
         */
        mRecognizer = recognizer;
        // The grammar ID comes back later through grammarListener, not from this call.
        mRecognizer.buildGrammar(GRAMMAR_TYPE_ABNF, mContent,grammarListener);
    }

    private GrammarListener grammarListener = new GrammarListener() {

        @Override
        public void onBuildFinish(String grammarId, SpeechError error) {
            if (error == null) {
                    mGrammarId = grammarId;
            } else {
                Log.i(TAG,error.toString()+"===在线语法更新失败");
            }
        }
    };
}
