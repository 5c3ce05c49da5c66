/*
 * Shows a tap-to-toggle control for short voice input and passes the recognized text to a
 * VoiceRecognitionListener. After inflation it binds its child views and registers itself as the
 * recognizer's listener. Tapping the speech container when idle requests audio focus, starts
 * recording and shows a volume meter polled every 100 ms. A second tap stops recording, disables
 * the container and shows a spinning loader until a final result or a handled error calls
 * resetSpeech. cancelRecord additionally sets a flag that makes dealResult drop every later result
 * until the next recording starts; audio focus loss and detaching while recording both cancel.
 */
package com.zenvivo.accompany.module.memo.view.keyboard;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.fininfo.utils.AudioFocusHelper;
import com.zenvivo.fininfo.utils.LogUtils;
import com.zenvivo.fininfo.widget.HorVoiceView;
import com.zenvivo.recognize.library.RecognitionListener;
import com.zenvivo.recognize.library.SpeechRecognizer;
import com.zenvivo.recognize.library.model.RecognizeResult;
import com.zenvivo.tellus.R;

/**
 * @Des 短语音输入
 */
public class ShortVoiceSpeechView extends RelativeLayout implements View.OnClickListener, RecognitionListener {
    private static final String TAG = ShortVoiceSpeechView.class.getName();
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the view; only the volume polling runnable is posted here, which is why stopVolumeUpdate can
     * clear it wholesale.
     */
    private Handler mHandler = new Handler();

    /**
     * True from the tap that starts recording until the stop tap or resetSpeech; it picks the
     * branch in toggleRecord and decides whether detaching cancels.
     */
    private boolean recording = false;
    /**
     * Set by cancelRecord and cleared only when a new recording starts; while it is set dealResult
     * forwards nothing.
     */
    private boolean mIsCanceled;//取消录音

    private ViewGroup loadingLayout;
    private ImageView loadingIcon;
    private ViewGroup volumeLayout;
    private HorVoiceView volumeView;
    private LinearLayout speechContainer;
    private TextView hintText;
    private ImageView recordIcon;

    private VoiceRecognitionListener voiceListener;

    private SpeechRecognizer speechRecognizer;
    private AudioFocusHelper audioFocusHelper;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager
            .OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Every kind of focus loss, transient or duckable included, cancels the session; the
            // gain cases only log or do nothing.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(TAG, "onAudioFocusChange: AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    cancelRecord();
                    break;
                default:
            }
        }
    };

    public ShortVoiceSpeechView(Context context) {
        this(context, null);
    }

    public ShortVoiceSpeechView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVoiceSpeechView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        // Child views do not exist yet at construction, so all lookups and wiring wait for
        // onFinishInflate.
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) findViewById(R.id.loading_iv);
        volumeLayout = (ViewGroup) findViewById(R.id.volume_layout);
        volumeView = (HorVoiceView) findViewById(R.id.volume_view);
        speechContainer = (LinearLayout) findViewById(R.id.speechContainer);
        hintText = (TextView) findViewById(R.id.tv_hint);
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        // Runs after every view field is bound, so subclass overrides can use them, but before the
        // click listener and recognizer are set up.
        initViews();

        speechContainer.setOnClickListener(this);

        audioFocusHelper = new AudioFocusHelper(getContext(),
                audioFocusListener);

        // The recognizer is fetched with the application context; the listener registered on the
        // next line is cleared again in onDetachedFromWindow.
        speechRecognizer = SpeechRecognizer.getInstance(getContext()
                .getApplicationContext());
        speechRecognizer.setRecognitionListener(this);
    }

    public void setOnVoiceSpeechRecognitionListener(VoiceRecognitionListener listener) {
        voiceListener = listener;
    }

    protected void initViews() {
        // 供子类扩展
    }

    /**
     * The flag is raised before cancel() so any result delivered during or after cancellation is
     * dropped by dealResult; the UI is reset even when no recognizer exists. XXKeyBoardWidget also
     * calls this when switching to the keyboard.
     */
    public void cancelRecord() {
        mIsCanceled = true;
        if (speechRecognizer != null) {
            LogUtils.e("取消");
            speechRecognizer.cancel();
        }
        LogUtils.d("cancelRecord resetSpeech");
        resetSpeech();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(GONE);
        loadingIcon.clearAnimation();
        hintText.setVisibility(View.VISIBLE);
        recordIcon.setVisibility(View.VISIBLE);
    }


    private void showLoadingLayout() {
        loadingLayout.setVisibility(VISIBLE);

        // Spins from 0 to 360 degrees around the icon's center (0.5 of its own size on each axis),
        // one turn per 1200 ms, repeating until hideLoadingLayout clears the animation.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        loadingIcon.setPivotX(0.5f);
        loadingIcon.setPivotY(0.5f);
        loadingIcon.startAnimation(rotateAnimation);
    }

    private void showVolumeLayout() {
        // Polling is scheduled before the meter is made visible; its first sample arrives after
        // 100 ms.
        startVolumeUpdate();
        volumeLayout.setVisibility(VISIBLE);
        hintText.setVisibility(INVISIBLE);
        recordIcon.setVisibility(INVISIBLE);
        Log.d(TAG, "mVolumeLayout -> " + (volumeLayout.getVisibility() ==
                View.VISIBLE));
    }

    private void hideVolumeLayout() {
        stopVolumeUpdate();
        // Pushing 0 leaves the meter at rest instead of at the last sampled level when it is shown
        // again.
        volumeView.pushVolume(0);
        volumeLayout.setVisibility(GONE);
        Log.d(TAG, "hideVolumeLayout -> " + (volumeLayout.getVisibility() ==
                View.VISIBLE));
    }

    private void startVolumeUpdate() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Maps the raw level linearly so 10 gives 0 and 40 gives 1; for example 25 gives
                // (25 - 10) / 30 = 0.5, and levels below 10 give negative values. The runnable
                // reposts itself every 100 ms until stopVolumeUpdate removes it.
                float volume = (float) ((speechRecognizer.getVolume() - 10.0) / 30.0);
                volumeView.pushVolume(volume);
                mHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    private void stopVolumeUpdate() {
        // A null token removes all pending callbacks and messages on mHandler, which here means
        // the self-reposting volume runnable.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onRecognizeError(int error) {
        resetSpeech();
    }

    @Override
    public void onError(int error, String speech) {
        LogUtils.i("xx_speech", "RecognitionListener onError code = " + error + ", msg = " + speech);
        // Only this code resets the UI; any other error code is just logged and the current
        // recording or loading state stays as it is.
        if (error == -2106) {
            LogUtils.d("onError resetSpeech");
            resetSpeech();
        }

    }

    @Override
    public void onBeginOfSpeech(){

    }

    @Override
    public void onCurrentResult(String speechText) {
        LogUtils.i("xx_speech", "RecognitionListener onCurrentResult result = " + speechText);
        // Partial text goes through dealResult with current=true, so the listener receives it via
        // onCurrentResult.
        dealResult(speechText, true);
    }

    @Override
    public void onResult(RecognizeResult result) {
        // A final result is forwarded only when its text is non-empty, but resetSpeech runs in
        // every case and ends the loading state.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            dealResult(result.getText(), false);
        }
        resetSpeech();
    }

    /**
     * Synchronized so partial and final deliveries pass through one at a time. Results arriving
     * after a cancel are dropped, as is text that is empty once trimmed, such as "  ".
     */
    private synchronized void dealResult(String result, boolean current) {
        if (mIsCanceled) {
            LogUtils.w("dealResult return mIsCanceled ");
            return;
        }
        if (TextUtils.isEmpty(result.trim())) {
            LogUtils.w("result return isEmpty ");
            return;
        }
        if (voiceListener != null) {
            if (current) {
                voiceListener.onCurrentResult(result);
            } else {
                voiceListener.onResult(result);
            }
        }
    }

    /**
     * Returns the UI to idle: it re-enables the container that was disabled while the result was
     * pending, stops keeping the screen on, hides the meter and the loader, and releases audio
     * focus.
     */
    private void resetSpeech() {
        recording = false;
        speechContainer.setEnabled(true);
        setKeepScreenOn(false);
        hideVolumeLayout();
        LogUtils.d("resetSpeech hideLoadingLayout");
        hideLoadingLayout();
        audioFocusHelper.abandonFocus();
        hintText.setVisibility(View.VISIBLE);
        recordIcon.setVisibility(View.VISIBLE);
    }

    private void toggleRecord() {
        if (speechRecognizer != null) {
            if (recording) {
                LogUtils.e("录音停了...");
                // Stopping the recording hands the captured audio to recognition; the loader then
                // stays up until onResult or a handled onError calls resetSpeech.
                speechRecognizer.stopRecord();
                recording = false;
                // A disabled view does not report clicks, so taps are ignored while the result is
                // pending; resetSpeech enables the container again.
                speechContainer.setEnabled(false);
                hideVolumeLayout();
                showLoadingLayout();
                LogUtils.d("onEndOfSpeech showLoadingLayout");

                // Focus is released as soon as capture stops, even though recognition is still
                // running.
                audioFocusHelper.abandonFocus();
            } else {
                LogUtils.e("录音中...");
                // Focus is requested before recording starts; losing it later cancels this session
                // through audioFocusListener.
                audioFocusHelper.requestFocus();
                recording = true;
                setKeepScreenOn(true);
                speechRecognizer.startRecord();
                showVolumeLayout();
                // Cleared last, so results from this new session are forwarded even if an earlier
                // session was cancelled.
                mIsCanceled = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only an active recording is cancelled here; if a result is still pending, the listener
        // is simply removed, so that result never reaches this view.
        if (recording) {
            cancelRecord();
        }
        speechRecognizer.setRecognitionListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speechContainer:
                toggleRecord();
                break;
        }
    }

}
