/*
 * Runs a keyboard bar with two modes: a common menu of punctuation and editing keys, and a voice
 * menu containing a ShortVoiceSpeechView. Taps on its key icons become XXKeyboardMenuOperate
 * values sent to a MenuOperateListener. The keyboard icon hides the voice views at once and
 * cancels any recording. Tapping the common menu shows the voice views only after 500 ms. openTime
 * is stamped at inflation and sent with the tracking event for each mode switch.
 */
package com.zenvivo.accompany.module.memo.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.common.statistics.EventTracker;
import com.evtanix.common.utils.ThreadUtils;
import com.zenvivo.tellus.R;

public class XXKeyBoardWidget extends LinearLayout implements View.OnClickListener {

    private LinearLayout menuVoice;
    private LinearLayout menuCommon;
    private ShortVoiceSpeechView voiceView;

    /**
     * The default listener ignores every operation, so onClick can call it without a check until
     * setOnMenuClickListener replaces it.
     */
    private MenuOperateListener menuClickListener = new MenuOperateListener() {
        @Override
        public void onMenuOperate(XXKeyboardMenuOperate operate) {

        }
    };
    /**
     * Set once when the layout finishes inflating and passed to both mode-switch tracking events.
     */
    protected long openTime;

    public XXKeyBoardWidget(Context context) {
        this(context, null);
    }

    public XXKeyBoardWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XXKeyBoardWidget(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        openTime = System.currentTimeMillis();
        super.onFinishInflate();

        // menuVoice is only shown or hidden by switchMenu; it gets no click listener here.
        menuVoice = (LinearLayout) findViewById(R.id.menu_voice);
        menuCommon = (LinearLayout) findViewById(R.id.menu_common);
        voiceView = (ShortVoiceSpeechView) findViewById(R.id.hor_voice);

        // menuCommon is included so that tapping the whole common menu switches to voice mode.
        setClickListeners(
                (ImageView) findViewById(R.id.iv_keyboard),
                (ImageView) findViewById(R.id.iv_comma),
                (ImageView) findViewById(R.id.iv_stop),
                (ImageView) findViewById(R.id.iv_colon),
                (ImageView) findViewById(R.id.iv_space),
                (ImageView) findViewById(R.id.iv_delete),
                (ImageView) findViewById(R.id.iv_enter),
                menuCommon);
    }

    private void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    public void setOnMenuClickListener(MenuOperateListener listener) {
        menuClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_colon:
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.COLON);
                break;
            case R.id.iv_comma:
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.COMMA);
                break;
            case R.id.iv_delete:
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.DELETE);
                break;
            case R.id.iv_enter:
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.ENTER);
                break;
            case R.id.iv_keyboard:
                // The order is switch the UI, track the event, cancel any recording, then notify
                // the listener.
                switchMenu(1);
                EventTracker.INSTANCE.onEvent(R.string.memorandum_changekeyboard, openTime, "", "");
                voiceView.cancelRecord();
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.KEYBOARD);
                break;
            case R.id.iv_space:
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.SPACE);
                break;
            case R.id.iv_stop:
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.STOP);
                break;
            case R.id.menu_common:
                EventTracker.INSTANCE.onEvent(R.string.memorandum_changevoice, openTime, "", "");
                // The listener is told about VOICE immediately, while the voice views appear 500
                // ms later.
                switchMenu(2);
                menuClickListener.onMenuOperate(XXKeyboardMenuOperate.VOICE);
                break;
        }
    }

    /**
     * State 1 shows the common menu and hides the voice views; state 2 does the reverse after a
     * delay; any other value does nothing.
     */
    private void switchMenu(int state) {
        switch (state) {
            case 1:
                voiceView.setVisibility(GONE);
                menuVoice.setVisibility(GONE);
                menuCommon.setVisibility(VISIBLE);
                break;
            case 2:
                // The reverse switch is posted through ThreadUtils with a 500 ms delay rather than
                // applied directly.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceView.setVisibility(VISIBLE);
                        menuVoice.setVisibility(VISIBLE);
                        menuCommon.setVisibility(GONE);
                    }
                }, 500);

                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the embedded voice view, so it must be called after onFinishInflate has bound
     * voiceView.
     */
    public void setVoiceRecognitionListener(VoiceRecognitionListener listener) {
        voiceView.setOnVoiceSpeechRecognitionListener(listener);
    }
}
