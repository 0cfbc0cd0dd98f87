/*
 * Drives a hold-to-talk voice button that records speech, recognizes it against a keyword grammar,
 * and reports the recognized text to a listener. On the UI thread, the touch handler starts a
 * press on ACTION_DOWN and ends it on ACTION_UP. Recording begins only after a 200 ms delay, and
 * only if the same press is still held. The recognizer control calls back through
 * onSpeechRecognizerListener, and results are handed back to the main thread through mUiHandler.
 * Volatile flags and synchronized press counters are shared by the touch handler, the posted
 * runnables and the recognizer callbacks. The constructor builds the grammar from stored or
 * default keywords before preInit creates the recognizer, and initSpeechSuccess then loads that
 * grammar.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.GrammarRenderer;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.IRecognizerRenderer;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.ISpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.MscSpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.onSpeechRecognizerListener;
import cn.obnotra.iov.app.messages.voice.msc.util.FucUtil;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

import com.iflytek.cloud.SpeechRecognizer;


public class VoiceRecordController implements
        onSpeechRecognizerListener {

    static final String Tag = "VoiceRecordController";

    public static final int WORDLIST = 1;
    /**
     * Delay between finger down and the start of recording, so that a quick tap never starts the
     * recognizer.
     */
    private static final int START_RECORD_DELAY_MILLIS = 200;

    /**
     * Lower bound applied by getMinRecordDurationMillis to any configured minimum.
     */
    private static final int RECORD_DURATION_MILLIS_MIN_DEFAULT = 1000;

    private final Activity mActivity;
    private final VoiceButtonView mVoiceButton;
    private final VoiceRecordListener mListener;

    private final Handler mUiHandler;

    private ISpeechRecognizerControl mRecognizerControl;

    /**
     * True between an accepted ACTION_DOWN and the matching stop.
     */
    private volatile boolean mIsPopVoiceBtnPressed;
    /**
     * The down and up counters let a delayed start check that no release has happened since its
     * own press.
     */
    private volatile int mPopVoiceBtnDownCount;
    private volatile int mPopVoiceBtnUpCount;
    private volatile long mStartRecordTimeMillis;
    /**
     * Prevents more than one StartRecordRunnable from being queued at a time.
     */
    private volatile boolean mIsStartRecordOnPending;
    /**
     * True from startRecorder until the result is handled, or the recording is stopped or fails.
     * While it is set, new presses only show the "processing" toast.
     */
    private volatile boolean mIsVoiceMsgOnProcessing;
    private long mMinRecordDurationMillis;

    /**
     * Always true as assigned in the constructor, so the blocking dialog is created and used.
     */
    private final boolean mShowDialog;
    private BlockDialog mBlockDialog;

    private AudioFocusHelper
        mAudioFocusHelper = null;

    private PopupWindow mStartRecordView;
    /**
     * mKeywordsStr is the keyword list joined with "|". mKeywordGrammar is the grammar built from
     * it for the recognizer.
     */
    private String mKeywordsStr, mKeywordGrammar;

    public VoiceRecordController(Activity activity, VoiceButtonView voiceButton,
                                 final VoiceRecordListener listener) {
        mActivity = activity;
        mVoiceButton = voiceButton;
        mListener = listener;

        mShowDialog = true;

        mUiHandler = new Handler(Looper.getMainLooper());

        if (mShowDialog) {
            mBlockDialog = new BlockDialog(mActivity);
        }

        // While this activity is in front, the hardware volume keys adjust the music stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isConsumed = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second ACTION_DOWN while a press is still active cancels the recording
                        // without saving.
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(false);
                        } else {
                            mIsPopVoiceBtnPressed = true;
                            addPopVoiceBtnDownCount();

                            // The listener is told the button is pressed before the delayed start
                            // is queued.
                            changePopVoiceBtnStatus(true);
                            startRecordVoice();
                        }

                        isConsumed = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        // Release.
                        if (mIsPopVoiceBtnPressed) {
                            // Whether need save.
                            stopRecordVoice(true);

                            // If the recognizer is still in a session, the screen is blocked until
                            // a result or an error dismisses the dialog.
                            if (mRecognizerControl.isSpeech()) {
                                showWaitingDialog();
                            }
                        }

                        isConsumed = true;
                        break;
                }
                return isConsumed;
            }
        });

        mVoiceButton.setMyWindowFocusChangeListener(new VoiceButtonView.WindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                if (!hasWindowFocus) {
                    if (mIsPopVoiceBtnPressed) {
                    }
                }
            }
        });


        // Stored keywords are joined with "|", e.g. {"a","b","c"} gives "a|b|c". An empty array
        // gives "" and falls through to the default list below.
        String[] keywords = SharedPreferencesUtils.getCarChatVoiceKeywordData(mActivity);
        StringBuffer keywordsBuffer = new StringBuffer();
        int len = keywords.length;
        for (int i = 0; i < len; i++) {
            keywordsBuffer.append(keywords[i]);
            if (i < len - 1) {
                keywordsBuffer.append("|");
            }
        }
        mKeywordsStr = keywordsBuffer.toString();

        // 采用语音识别
        if (MyTextUtils.isBlank(mKeywordsStr)) {
            // 使用默认的关键字
            mKeywordsStr = "位置|故障|问题|维修|违章|扣分|罚款|油耗|花费|钱|里程|哪里|公里|行程|保养|机油|保险|车险|年审|年检|地方|哪儿|地点|轨迹|去过|走过";
        }
        // 本地语音库
        mKeywordGrammar = FucUtil.buildGrammar(mActivity, mKeywordsStr);
        System.out.println("===================" + mKeywordsStr);

        // Must run after mKeywordGrammar is built, because preInit hands that grammar to the
        // renderer.
        preInit();
    }

    protected Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取语音最小时间长度
     */
    protected long getMinRecordDurationMillis() {
        // Configured values below the default are raised to it: 500 gives 1000, and 1500 stays
        // 1500.
        return mMinRecordDurationMillis >= RECORD_DURATION_MILLIS_MIN_DEFAULT ?
               mMinRecordDurationMillis : RECORD_DURATION_MILLIS_MIN_DEFAULT;
    }

    public void setMinRecordDurationMillis(long minRecordDurationMillis) {
        this.mMinRecordDurationMillis = minRecordDurationMillis;
    }

    /**
     * These accessors synchronize on the controller, so reads and increments from the UI thread
     * and posted runnables do not interleave.
     */
    private synchronized long getStartRecordTimeMillis() {
        return mStartRecordTimeMillis;
    }

    private synchronized void setStartRecordTimeMillis(long startRecordTimeMillis) {
        this.mStartRecordTimeMillis = startRecordTimeMillis;
    }

    private synchronized int getPopVoiceBtnDownCount() {
        return mPopVoiceBtnDownCount;
    }

    private synchronized void addPopVoiceBtnDownCount() {
        this.mPopVoiceBtnDownCount++;
    }

    private synchronized int getPopVoiceBtnUpCount() {
        return mPopVoiceBtnUpCount;
    }

    private synchronized void addPopVoiceBtnUpCount() {
        this.mPopVoiceBtnUpCount++;
    }

    /**
     * Marks processing, records the start time and starts the recognizer session. The focus helper
     * is created once and reused, and its callbacks do nothing.
     */
    private void startRecorder() {
        this.mIsVoiceMsgOnProcessing = true;
        setStartRecordTimeMillis(SystemClock.elapsedRealtime());
        if (mAudioFocusHelper == null) {
            mAudioFocusHelper = new AudioFocusHelper(KartorApplication.getInstance(), new MusicFocusable() {
                @Override
                public void onGainedAudioFocus() {

                }

                @Override
                public void onLostAudioFocus(boolean canDuck) {

                }
            });
        }

        mRecognizerControl.startSpeech();
    }

    /**
     * The controller receives its own recognizer callbacks. The grammar renderer is attached now,
     * but it does its work only when initSpeechSuccess calls doWorkForRenderer.
     */
    private void preInit() {
        mRecognizerControl = new MscSpeechRecognizerControl(mActivity, null, this);


        IRecognizerRenderer<SpeechRecognizer, String> renderer;
        renderer = new GrammarRenderer(mKeywordGrammar);
        mRecognizerControl.setSpeechRenderer(renderer);
    }

    /**
     * 判断是否是关键字
     */
    private boolean isKeyWord(String result) {
        // This is a substring test on the joined list, not an exact keyword match: with "ab|cd",
        // the results "ab", "b|c" and "cd" all count as keywords.
        Boolean isKeyWord = false;
        if (MyTextUtils.isNotBlank(mKeywordsStr)) {
            isKeyWord = mKeywordsStr.contains(result);
        }
        return isKeyWord;
    }

    private void startRecordVoice() {
        // Only one queued start at a time; a press during processing just shows a toast.
        if (!mIsVoiceMsgOnProcessing) {
            if (!mIsStartRecordOnPending) {
                mIsStartRecordOnPending = true;
                mUiHandler.postDelayed(new StartRecordRunnable(getPopVoiceBtnDownCount()),
                        START_RECORD_DELAY_MILLIS);
            }
        } else {
            ToastUtils.showToast(this.mActivity, "正在处理，请稍候...", false);
        }
    }

    /**
     * Posted when recording starts; after 60 seconds it ends the recording as if the button had
     * been released.
     */
    private final Runnable mStartRecordWatchRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecordVoice(true);
            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Always abandons audio focus. The rest runs only for an active press: it clears the 60-second
     * watch, counts the release and resets the button. If recording is underway, it either stops
     * and keeps the speech for recognition or cancels it.
     */
    public void stopRecordVoice(boolean doSave) {
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }

        if (mIsPopVoiceBtnPressed) {

            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
            mIsPopVoiceBtnPressed = false;
            addPopVoiceBtnUpCount();
            changePopVoiceBtnStatus(false);

            Log.d(Tag, "=====================" + mIsVoiceMsgOnProcessing);
            if (mIsVoiceMsgOnProcessing) {
                Log.d(Tag, "=====================" + doSave);
                // stopSpeech lets the recognizer produce a result, while cancelSpeech discards the
                // speech.
                if (doSave) {
                    mRecognizerControl.stopSpeech();
                    mIsVoiceMsgOnProcessing = false;
                } else {
                    mRecognizerControl.cancelSpeech();
                    mIsVoiceMsgOnProcessing = false;
                }
            }
        }
    }

    private void changePopVoiceBtnStatus(boolean isPressing) {
        if (mListener != null) {
            mListener.onVoiceButtonStatusChanged(mVoiceButton, isPressing);
        }
    }

    /**
     * Called when the recognizer reports failure. It releases focus and clears the processing flag
     * so the next press can record.
     */
    private void onVoiceRecordingFailed() {
        showShortMsg("录音失败，请检查是否禁止了录音权限");

        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }
        mIsVoiceMsgOnProcessing = false;

        if (mListener != null) {
            mListener.onVoiceRecordFailed();
        }
    }

    /**
     * Recognizer callbacks may arrive off the main thread, so the dialog and listener calls are
     * posted to mUiHandler.
     */
    private void onRecognizeResult(final String resultStr) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // Text containing the failure marker is shown as a toast instead of reaching the
                // listener. Blank results are dropped silently.
                if (resultStr.contains("识别失败")) {
                    showShortMsg("识别失败");
                } else {
                    if (mListener != null && MyTextUtils.isNotBlank(resultStr)) {
                        mListener.onVoiceRecordSuccess(resultStr);
                    }
                }
                // Cleared after every result, so a new press is accepted again.
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void showWaitingDialog() { // 发送语音时屏蔽屏幕
        if (mShowDialog && mBlockDialog != null) {

            mBlockDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mShowDialog && mBlockDialog != null) {

            mBlockDialog.dismiss();
        }
    }

    private void showShortMsg(final String text) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(VoiceRecordController.this.mActivity, text, false);
            }
        });
    }

    /**
     * Built lazily with no parent view, full screen and not focusable.
     */
    private void initStartRecordView() {
        final View layoutView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_start_record_voice, null);
        TextView powerByText = (TextView) layoutView.findViewById(R.id.power_by_text);
        powerByText.setText("语音技术由讯飞平台提供");
        mStartRecordView = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
    }

    /**
     * Creates the popup on first use, centers it over the activity window and starts its status
     * animation if the background is an AnimationDrawable.
     */
    public void showRecordPromptView() {
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        mStartRecordView.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0,
                0);
        Drawable statusImgDraw = mStartRecordView.getContentView()
                .findViewById(R.id.voice_start_record_status_anim).getBackground();
        if (statusImgDraw != null && statusImgDraw instanceof AnimationDrawable) {
            ((AnimationDrawable) statusImgDraw).start();
        }
        mStartRecordView.getContentView().invalidate();
    }

    /**
     * Also creates the popup if needed, so dismissing before it was ever shown does not fail.
     */
    public void dismissRecordPromptView() {
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        Drawable statusImgDraw = mStartRecordView.getContentView()
                .findViewById(R.id.voice_start_record_status_anim).getBackground();
        if (statusImgDraw != null && statusImgDraw instanceof AnimationDrawable) {
            ((AnimationDrawable) statusImgDraw).stop();
        }
        mStartRecordView.dismiss();
    }

    /**
     * The controller calls these from the recognizer callbacks and from the button state changes.
     */
    public interface VoiceRecordListener {

        void onVoiceRecordStart();

        void onVoiceRecordSave();

        void onVoiceRecordFailed();

        void onVoiceRecordCancel();

        void onVoiceButtonStatusChanged(Button voiceButton, boolean isPressing);

        void onVoiceRecordSuccess(String resultStr);

    }

    /**
     * Carries the down count of the press that queued it, so it can tell whether that same press
     * is still held.
     */
    private final class StartRecordRunnable implements Runnable {

        private final int mDownCount;

        public StartRecordRunnable(final int downCount) {
            mDownCount = downCount;
        }

        @Override
        public void run() {
            // For the first press, downCount is 1 and the up count is 0, so recording starts. If
            // that press was released (up count 1) and a new one began, 1 != 1 + 1 and the start
            // is skipped. The pending flag is cleared either way.
            if (mIsPopVoiceBtnPressed && mDownCount == (getPopVoiceBtnUpCount() + 1)) {
                startRecorder();

                mUiHandler.postDelayed(mStartRecordWatchRunnable, 60 * 1000);

                mIsStartRecordOnPending = false;
            } else {
                mIsStartRecordOnPending = false;
            }

        }

    }

    /**
     * Releases the recognizer; the controller cannot record afterwards because mRecognizerControl
     * is not rebuilt.
     */
    public void destroySpeech() {
        mRecognizerControl.destroySpeech();
    }

    /**
     * Grammar setup waits for this callback, because the recognizer has to finish initializing
     * first.
     */
    @Override
    public void initSpeechSuccess() {
        mRecognizerControl.doWorkForRenderer();
    }

    @Override
    public void onSpeechStart() {
        Log.d(Tag, "==================语音已开启，请说话…");
        if (mListener != null) {

            mListener.onVoiceRecordStart();
        }
    }

    @Override
    public void onSpeechSuccess(String result) {
        Log.i(Tag, "Result = " + result);
        // A failed result, or one not found in the keyword list, is passed on as the failure text.
        if ("识别失败".equals(result) || !isKeyWord(result)) {
            result = "识别失败";
        }
        onRecognizeResult(result);
        // Focus is released after the result has been queued to the UI thread.
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }
    }

    @Override
    public void onSpeechComplete() {
        // Recognition continues after speech ends, so the screen is blocked until
        // onRecognizeResult or onSpeechError dismisses the dialog.
        showWaitingDialog();
    }

    @Override
    public void onSpeechFailed() {
        onVoiceRecordingFailed();
    }

    @Override
    public void onSpeechCancel() {
        if (mListener != null) {
            mListener.onVoiceRecordCancel();
        }
    }

    @Override
    public void onSpeechError(String error) {

        // The processing flag is not cleared here; only stopRecordVoice, a result or a failure
        // resets it.
        dismissWaitingDialog();
        showShortMsg(error);
        Log.e(Tag, "Error = " + error);
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }
    }

}
