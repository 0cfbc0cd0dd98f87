/*
 * Drives Android's SpeechRecognizer for a voice panel. Listening starts when the view is made and
 * again each time the panel is shown. The recognizer is destroyed when the panel is hidden or its
 * view goes, and a new one is created on the next start. Recognized text is shown in the status
 * line. With setToInputLocPage(true), the panel also opens the input-location page with the values
 * from setJumpData and asks the host to hide it. The host activity must implement
 * OnSwitchFragmentListener and extend BaseActivity, or the casts fail.
 */
package cn.obnotra.iov.app.drive;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * The voice panel: listens while it is shown; what the user says is searched as a place (when the
 * panel goes to the input-location page), and the panel closes. Its host is an
 * OnSwitchFragmentListener.
 */
public class NavVoiceFragment extends Fragment {
    /**
     * Key of the hint in the fragment arguments, which keeps the hint across recreation of the
     * fragment.
     */
    private static final String ARG_HINT = "hint";

    private String mCid;
    private int mInputType;
    /**
     * Stays -1 until setJumpData is called, and is passed on unchanged to the input-location page.
     */
    private int mSetAddrType = -1;
    /**
     * False by default, so heard text is only displayed unless the caller opts in.
     */
    private boolean mToInputLocPage;
    /**
     * Null whenever the panel is not listening. stopListening destroys and clears it, and
     * startListening creates it when needed.
     */
    private SpeechRecognizer mRecognizer;
    private TextView mStatusTv;

    /** hint: what the panel asks the user to say; empty for the default. */
    public static NavVoiceFragment newInstance(String hint) {
        NavVoiceFragment fragment = new NavVoiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this, so the call can be chained after newInstance.
     */
    public NavVoiceFragment setToInputLocPage(boolean toInputLocPage) {
        mToInputLocPage = toInputLocPage;
        return this;
    }

    /** The car, the kind of search and the address being set (-1 none) of the page it opens. */
    public void setJumpData(String cid, int inputType, int setAddrType) {
        mCid = cid;
        mInputType = inputType;
        mSetAddrType = setAddrType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_voice, container, false);
        mStatusTv = (TextView) view.findViewById(R.id.voice_status);
        // Tapping the status line starts listening again, for example after the not-heard message.
        mStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startListening();
            }
        });
        view.findViewById(R.id.voice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnSwitchFragmentListener) getActivity()).hideVoiceFragment();
            }
        });
        // Listening begins as soon as the view is made, because onHiddenChanged only runs on later
        // show or hide transactions.
        startListening();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment stays added while it is hidden, so the recognizer has to be stopped here
        // and started again when the panel is shown.
        if (hidden) {
            stopListening();
        } else {
            startListening();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the recognizer together with the view, so nothing keeps listening after the
        // panel's view is gone.
        stopListening();
        super.onDestroyView();
    }

    private void startListening() {
        // On a device with no recognition service, the panel only shows a message and never
        // creates a recognizer.
        if (!SpeechRecognizer.isRecognitionAvailable(getActivity())) {
            mStatusTv.setText(R.string.voice_unavailable);
            return;
        }
        // A null or blank hint falls back to the default prompt.
        String hint = getArguments().getString(ARG_HINT);
        mStatusTv.setText(MyTextUtils.isBlank(hint) ? getString(R.string.voice_say_destination) : hint);
        // Repeated taps reuse one recognizer; a new one is made only after stopListening has
        // cleared the old one.
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            mRecognizer.setRecognitionListener(mListener);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for free-form recognition in Mandarin (zh-CN).
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
    }

    private void stopListening() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    /**
     * Always shows the heard text. Only when the panel is set to go to the input-location page
     * does it open that page, with the car, input type, address type and the text as the search
     * words, and then hide the panel.
     */
    private void onHeard(String text) {
        mStatusTv.setText(text);
        if (mToInputLocPage) {
            ActivityNav.car().startNaviInputLoc(getActivity(), mInputType, mSetAddrType, mCid, text, "", null,
                    ((BaseActivity) getActivity()).getPageInfo());
            ((OnSwitchFragmentListener) getActivity()).hideVoiceFragment();
        }
    }

    private final RecognitionListener mListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // Every recognizer error shows the same not-heard message, whatever the error code.
            if (mStatusTv != null) {
                mStatusTv.setText(R.string.voice_not_heard);
            }
        }

        @Override
        public void onResults(Bundle results) {
            List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate is used. isAdded guards getActivity, which is null once the
            // fragment is detached. Example: a first candidate of "  " is blank and leads to the
            // not-heard message.
            if (texts != null && !texts.isEmpty() && MyTextUtils.isNotBlank(texts.get(0)) && isAdded()) {
                onHeard(texts.get(0));
            } else {
                // Empty, blank or late results go through the error path, so the user sees the
                // not-heard message.
                onError(SpeechRecognizer.ERROR_NO_MATCH);
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
