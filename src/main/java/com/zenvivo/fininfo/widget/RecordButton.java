/*
 * Press-and-hold voice recording button. A press opens a dialog, starts the AudioRecorder and
 * starts a background thread that samples the decibel level every 600 ms and messages a
 * main-thread Handler to swap the volume icon. Sliding the finger up past cancelDistance flags the
 * take for cancellation. On release the take is then cancelled, rejected with a brief warning if
 * it ran under one second, or its file path is passed to RecordListener. recordState, willCancel
 * and voiceDecibel are shared between the touch handler and the sampling thread.
 */
package com.zenvivo.fininfo.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.fininfo.R;
import com.zenvivo.fininfo.utils.DensityUtils;

/**
 * 录音按钮,具备长按开始录音，上滑取消，松开结束录音功能
 */
public class RecordButton extends AppCompatButton {

    private static final String TAG = RecordButton.class.getSimpleName();

    /**
     * 不同分贝对应不同音量图标的分贝分级值
     */
    private static int[] DECIBEL_LEVELS = new int[]{14, 18, 24, 27, 30, 34, 38};

    private Context mContext;

    private Dialog recordDialog;  //录音时弹出的对话框
    private TextView tipText;
    private ImageView voiceIcon;

    private AudioRecorder audioRecorder;
    private RecordListener recordListener;

    private int recordState = 0;  //0:空闲 1:正在录音
    private boolean recognizing;

    private long recordStartTime;    //录音开始时间
    private double voiceDecibel = 0.0; //录音分贝
    private float startY;  //按下时的Y坐标
    private int cancelDistance;  // Y偏移多大距离时取消录音；
    private boolean willCancel = false;  //是否想要取消录音


    /**
     * 更新分贝和声音图标的线程Thread
     */
    private Thread recordThread;
    /**
     * Sleeps before each sample, so the first icon update arrives 600 ms after the press. The
     * release handlers set recordState to 0 before interrupting, so the interrupted sleep is
     * swallowed and the loop condition then ends the thread. Samples are skipped while willCancel
     * is set, so the cancel icon is not overwritten.
     */
    private Runnable decibelRunnable = new Runnable() {
        @Override
        public void run() {
            while (recordState == 1) {
                try {
                    Thread.sleep(600);
                    if (!willCancel) {   //如果不是移动到取消录音的区域
                        voiceDecibel = audioRecorder.getDecibel();
                        updateHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 用于更新分贝和声音图标的Handler（在主线程）
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        // Built without a Looper argument, so it runs on the looper of the thread that constructs
        // the button, where touching the ImageView is allowed. The message code is ignored.
        @Override
        public void handleMessage(Message msg) {
            updateVoiceIcon();
        }
    };


    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * While recognizing, the button is disabled, and onTouchEvent then returns false, so no new
     * recording can start.
     */
    public void setRecognizing(boolean recognizing) {
        this.recognizing = recognizing;
        if (this.recognizing) {
            setEnabled(false);
            setText("正在识别中...");

        } else {
            setEnabled(true);
            setText("按住说话");
        }
    }

    private void init(Context context) {
        mContext = context;

        setText("按住 说话");

        cancelDistance = DensityUtils.dpToPx(context, 60.0F);//移动60dp,进行撤销
    }

    /**
     * 设置AudioRecorder
     */
    public void setAudioRecord(AudioRecorder audioRecord) {
        this.audioRecorder = audioRecord;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * 弹出自定义的录音对话框
     */
    private void showDialog(int type) {
        // The dialog and its two child views are built on first use and reused.
        // showTooShortWarning and updateVoiceIcon depend on them, which holds because every press
        // calls this before any sample or release.
        if (recordDialog == null) {
            recordDialog = new Dialog(mContext, R.style.RecordDialog);
            recordDialog.setContentView(R.layout.dialog_record);
            voiceIcon = recordDialog.findViewById(R.id.imv);
            tipText = recordDialog.findViewById(R.id.tv);
        }

        // Type 0 is the recording prompt and type 1 is the cancel prompt. Any other value only
        // shows the dialog.
        switch (type) {
            case 0:  //按下
                voiceIcon.setImageResource(R.drawable.ic_record_voice_1);
                tipText.setText("手指上滑，取消录音");
                setText("松开手指，完成录音");
                break;

            case 1:  //上滑
                voiceIcon.setImageResource(R.drawable.ic_rerocd_dialog_cancel);
                tipText.setText("松开手指，取消录音");
                setText("松开手指，取消录音");
                break;
        }

        recordDialog.show();
    }

    /**
     * 说话的时间太短时，在对话框中给出提示，500ms后隐藏对话框
     */
    private void showTooShortWarning() {
        // Runs in place of an immediate dismiss. The release handler clears needLingerTime, so the
        // warning stays visible until the delayed dismiss.
        voiceIcon.setImageResource(R.drawable.ic_record_dialog_warn);
        tipText.setText("说话时间太短");
        //延迟500ms隐藏对话框
        postDelayed(new Runnable() {
            @Override
            public void run() {
                recordDialog.dismiss();
            }
        }, 500);
    }

    /**
     * 开启线程不断读取录制时的分贝值，并不断调用开启声音图标更新任务，达到动画效果
     */
    private void startDecibelThread() {
        recordThread = new Thread(decibelRunnable);
        recordThread.start();
    }

    /**
     * 根据getDecibel读取到的声音分贝动态更新麦克风音量图标
     */
    private void updateVoiceIcon() {
        // Picks one of seven icons by threshold. For example, 20 lies in [18, 24) and shows the
        // third icon, and anything below 14 shows the first.
        if (voiceDecibel < DECIBEL_LEVELS[0]) {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_1);
        } else if (voiceDecibel >= DECIBEL_LEVELS[0] && voiceDecibel < DECIBEL_LEVELS[1]) {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_2);
        } else if (voiceDecibel >= DECIBEL_LEVELS[1] && voiceDecibel < DECIBEL_LEVELS[2]) {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_3);
        } else if (voiceDecibel >= DECIBEL_LEVELS[2] && voiceDecibel < DECIBEL_LEVELS[3]) {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_4);
        } else if (voiceDecibel >= DECIBEL_LEVELS[3] && voiceDecibel < DECIBEL_LEVELS[4]) {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_5);
        } else if (voiceDecibel > DECIBEL_LEVELS[5] && voiceDecibel < DECIBEL_LEVELS[6]) {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_6);
        } else {
            voiceIcon.setImageResource(R.drawable.ic_record_voice_7);
        }

        Log.d(TAG, "updateVoiceDecibel: voiceValue = " + voiceDecibel);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button does not consume the touch, so the rest of that gesture is not
        // delivered here.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //长按开始
                Log.d(TAG, "onTouchEvent: ACTION_DOWN");
                if (recordState == 1) {//如果已经开始录制,则不能再执行DOWN操作
                    break;
                }
                // 显示录音对话框
                showDialog(0);
                startY = event.getY();
                if (audioRecorder != null) {
                    // recordState becomes 1 only on this path, after prepare and before start.
                    // Without a recorder, no sampling thread starts and the ACTION_UP branch is
                    // skipped.
                    audioRecorder.prepare();
                    recordState = 1;
                    recordStartTime = System.currentTimeMillis();// 记录开始录音时间，用于计算录音时长
                    audioRecorder.start();
                    startDecibelThread();
                }
                break;

            case MotionEvent.ACTION_MOVE:  //长按移动
                float currentY = event.getY();
                // The difference is positive when the finger moves up. If cancelDistance were 180
                // px, moving up 200 px switches to the cancel prompt, and coming back to less than
                // 20 px above the start (or anywhere below it) restores the recording prompt.
                // Positions in between keep the current state.
                float difference = startY - currentY;
                if (difference > cancelDistance) {
                    willCancel = true;
                    showDialog(1);
                } else if (difference < 20) {  //手指回到起点附近,恢复录音提示
                    willCancel = false;
                    showDialog(0);
                }
                break;

            case MotionEvent.ACTION_UP:  //长按松开
                Log.d(TAG, "onTouchEvent: ACTION_UP");
                // Only a press that actually started recording is finished here.
                if (recordState == 1) {
                    recordState = 0;
                    audioRecorder.stop();
                    recordThread.interrupt();
                    voiceDecibel = 0.0;
                    // Cleared only for a too-short take, whose dialog must stay up until the
                    // delayed dismiss.
                    boolean needLingerTime = true;
                    if (willCancel) {  //如果要取消录音
                        audioRecorder.cancel(); // 撤销刚刚录制的文件
                    } else { // 未取消，说话太短or正常录制
                        // Measured from just before start. For example, 800 ms shows the warning
                        // and discards the file, while 1500 ms reports getFilePath to the listener
                        // if one is set.
                        long recodeTime = System.currentTimeMillis() - recordStartTime;
                        Log.d(TAG, "onTouchEvent: recodeTime 毫秒 " + recodeTime);
                        if (recodeTime < 1000) { //如果录音时长小于1s,不进行录制
                            showTooShortWarning();  //显示录制太短的警告信息
                            audioRecorder.cancel();
                            needLingerTime = false;
                        } else if (null != recordListener) {// 录制时长超过 1s,回调录音文件路径
                            recordListener.onRecordFinished(audioRecorder.getFilePath());
                        }
                    }

                    //后续的收尾工作
                    if (recordDialog.isShowing()) {
                        if (needLingerTime) {
                            recordDialog.dismiss(); //隐藏对话框
                        }

                    }

                    // Resets the cancel flag for the next press and restores the label. The label
                    // keeps the recognizing text if recognition was switched on in the meantime.
                    willCancel = false;
                    if (recognizing) {
                        setText("正在识别中...");
                    } else {
                        setText("按住 说话");
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "onTouchEvent: ACTION_CANCEL");
                // A gesture cancelled by the system is always discarded, whatever willCancel or
                // the elapsed time.
                if (recordState == 1) {
                    recordState = 0;
                    audioRecorder.stop();
                    recordThread.interrupt();
                    voiceDecibel = 0.0;
                }
                audioRecorder.cancel();
                if (recordDialog.isShowing()) {
                    recordDialog.dismiss();
                }
                willCancel = false;
                if (recognizing) {
                    setText("正在识别中...");
                } else {
                    setText("按住 说话");
                }
                break;
        }

        // Consuming every event keeps the MOVE and UP events of the gesture coming to this button.
        return true;
    }

    /**
     * Listener
     */
    public interface RecordListener {
        /**
         * Called on the UI thread from the ACTION_UP handler with the recorder's path. It fires
         * only for takes of at least 1000 ms that were not dragged into the cancel zone.
         */
        void onRecordFinished(String filePath);
    }
}
