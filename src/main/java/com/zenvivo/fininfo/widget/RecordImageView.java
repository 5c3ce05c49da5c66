/*
 * Image view that records for as long as it is pressed. Each press shows a LoadingDialog and
 * starts a new RecordTask on its own thread with the current FileListener, and release dismisses
 * the dialog and stops the task. Sliding outside the view's measured bounds cancels the take once
 * per press: the dialog switches to its cancel state, the listener gets onRecordCanceled with the
 * task's file, and the task is stopped.
 */
package com.zenvivo.fininfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenvivo.fininfo.recording.RecordTask;

import java.io.File;

public class RecordImageView extends ImageView {

    private RecordTask recordTask; //录音任务
    private FileListener fileListener;
    private Context mContext;
    private LoadingDialog recordDialog;

    /**
     * Bounds in view-local coordinates, the same frame as MotionEvent getX and getY. right and
     * bottom are filled in by onMeasure.
     */
    private int top = 0;
    private int left = 0;
    private int right = 0;
    private int bottom = 0;

    private boolean canceled = false; // 是否因移出控件范围而取消

    public RecordImageView(Context context) {
        this(context, null);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        recordDialog = new LoadingDialog(context);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        bottom = getMeasuredHeight();
        right = getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks the grandparent not to intercept, so a scrolling container does not take over the
        // press. The view must sit at least two levels deep for getParent().getParent() to be
        // non-null.
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下
                //初始化录音状态,显示录音对话框
                canceled = false;
                recordDialog.show();

                //创建并触发录音子线程
                recordTask = new RecordTask(mContext);
                // setOnRecordFileListener must be called before the press for this task to receive
                // that listener.
                recordTask.setListener(fileListener);
                new Thread(recordTask).start();
                break;

            case MotionEvent.ACTION_UP:  //松开
                recordDialog.dismissDialog();

                // Stops only when the press was not cancelled, since a
                // cancel has already stopped the task.
                if (recordTask != null && !canceled) {
                    recordTask.stopRecording();
                }
                break;

            case MotionEvent.ACTION_MOVE:  //移动
                // The canceled flag makes this fire only on the first move outside the bounds. For
                // example, a 100 x 100 view cancels once the finger reaches x = 101 or y = -1.
                if (!canceled && !(x >= left && x <= right && y >= top && y <= bottom)) {

                    recordDialog.showCancelDialog();
                    canceled = true;
                    if (fileListener != null) {
                        fileListener.onRecordCanceled(recordTask.getFile());
                    }
                    recordTask.stopRecording();
                }
                break;
        }

        return true;
    }

    public void setOnRecordFileListener(FileListener listener) {
        this.fileListener = listener;
    }

    public interface FileListener {
        void onRecordFinished(File file);

        void onRecordCanceled(File file);
    }
}
