/*
 * Records how long each main-thread message dispatch takes and keeps an ordered history of those
 * timings. init registers an idle listener and a dispatch listener with ThsLooperMonitor, then
 * replaces the system handler's callback so server data reaches transData. Each dispatch start may
 * first flush the merged history and write an idle record, then stamps start times into
 * dispatchTimeMs. Each dispatch end stamps end times and either merges a short message or writes a
 * separate record. Records go to ThsMsgArray, and getMsgEndInfo closes the running message and
 * serializes the current label, history and pending arrays to JSON.
 */
package com.evtanix.performancemonitor.message.manager;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.message.bean.ThsIdleMessage;
import com.evtanix.performancemonitor.message.bean.ThsMonitorMsg;
import com.evtanix.performancemonitor.message.bean.ThsServerMessage;
import com.evtanix.performancemonitor.message.hook.ThsHackCallback;
import com.evtanix.performancemonitor.message.listener.ThsLooperDispatchListener;
import com.evtanix.performancemonitor.message.listener.ThsLooperIdleListener;
import com.evtanix.performancemonitor.message.listener.ThsSystemMessageListener;

import java.io.File;
import java.lang.reflect.Field;

/**
 * @Description: 消息监听管理核心类
 */
public class ThsUIThreadMonitor implements
        ThsSystemMessageListener {
    public static final String TAG = "ThsUIThreadMonitor";

    /**
     * Lazily created single instance; getInstance is synchronized so concurrent first calls still
     * create only one.
     */
    private static ThsUIThreadMonitor instance;

    //单条消息不超过这个值，归为merge消息
    private static final int MESSAGE_COST_TIME = 300;
    //两条消息间隔耗时超过这个值，归为idle消息
    private static final int IDLE_SPEED_TIME = 300;

    //当前消息名
    private String currTaskName;

    /**
     * Set by init; when false, nothing is registered and getMsgEndInfo and saveCPUInfo return at
     * once.
     */
    private boolean startMessage;

    /**
     * Set by transData from the hooked system handler and consumed by the next dispatch end, which
     * then writes a server record whatever the cost.
     */
    private ThsServerMessage serverMessage;

    /**
     * Created by the first idle callback; until then idleReset, idleStart and handleIdleMessage
     * return without effect.
     */
    private ThsIdleMessage thsIdleMessage;

    /**
     * Divides System.nanoTime() to give milliseconds, e.g. 2,500,000,000 ns becomes 2500 ms.
     */
    private static final int TIME_UNIT = 1000000;

    //记录每个消息开始和结束的详细信息
    private long[] dispatchTimeMs = new long[4];
    /**
     * merge消息数据
     * */
    private ThsMonitorMsg historyMessage;

    public static synchronized ThsUIThreadMonitor getInstance() {
        if (instance == null) {
            instance = new ThsUIThreadMonitor();
        }
        return instance;
    }

    /**
     * Reads the static ActivityThread instance, takes its mH handler and replaces the mCallback of
     * mH's superclass with a ThsHackCallback built from the previous callback and the given
     * listener; any reflection failure is only logged, and since the set is the last step the
     * handler is then left as it was.
     */
    public static void hackSysHandlerCallback(ThsSystemMessageListener systemMessageCallback) {
        try {
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Field field = forName.getDeclaredField("sCurrentActivityThread");
            field.setAccessible(true);
            // 根据实际的ActivityThread类来进行对应的处理
            Object activityThreadObject = field.get(forName);
            // The static read above ignores its argument; mH is an instance field, so it is read
            // from the ActivityThread object just obtained.
            Field mH = forName.getDeclaredField("mH");
            mH.setAccessible(true);
            Object handler = mH.get(activityThreadObject);
            // 原始的Callback对象
            Class<?> handlerClass = handler.getClass().getSuperclass();
            // mCallback is looked up one level above mH's runtime class; if there is no superclass
            // the hook is skipped.
            if (handlerClass != null) {
                Field callbackField = handlerClass.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                Handler.Callback originCallback = (Handler.Callback) callbackField.get(handler);
                ThsHackCallback callback = new ThsHackCallback(originCallback, systemMessageCallback);
                callbackField.set(handler, callback);
            }
        } catch (Exception e) {
            PMLog.e("ths_sign_info", "hook system handler err! " + (e.getCause() != null ? e.getCause() : e).toString());
        }
    }

    /**
     * 消息分派结束回调这里
     * */
    private void dispatchEnd(String log) {
        // Updates the label before closing, so getMsgEndInfo reports the last finished message
        // when nothing is running.
        currTaskName = "onDispatchEnd:" + log;
        dispatchEndChild(log);
    }
    /**
     * anr时回调的方法
     * */
    private void dispatchANREnd() {
        // Closes whatever message is running, measured up to now; the label reuses currTaskName,
        // which still carries its start or end prefix.
        dispatchEndChild("ANR:--->" + currTaskName);
    }

    private void dispatchEndChild(String log) {
        // Index 0 and 1 hold wall-clock start and end in ms from nanoTime; index 2 and 3 hold
        // thread CPU time start and end.
        dispatchTimeMs[1] = System.nanoTime() / TIME_UNIT;
        dispatchTimeMs[3] = SystemClock.currentThreadTimeMillis();
        //消息耗时
        long cost = dispatchTimeMs[1] - dispatchTimeMs[0];
        // A message of at most 300 ms with no pending server data is merged, e.g. 120 ms; 450 ms,
        // or any cost while serverMessage is set, first flushes the merged history so records stay
        // in time order, then writes its own record.
        if (cost <= MESSAGE_COST_TIME && serverMessage == null) {
            //合并耗时不大的消息
            zipMessage(log, cost);
        } else {
            //先处理合并的消息
            handleHistoryMessage();
            //耗时消息写入
            if (serverMessage != null) {
                handlerServerMessage(log, cost, serverMessage);
                // Cleared so the server data is attached to one dispatch only.
                serverMessage = null;
            } else {
                handlerMoreCostMessage(log, cost);
            }
        }
    }
    /**
     * 消息分派开始回调这里
     * */
    private void dispatchStart(String log) {
        //先检查 当前是否idle时间过长  IDLE_SPEED_TIME 允许的最长idle时间
        if (hadIdle()) {
            // Example: idle began at 5000 ms and this dispatch starts at 5400 ms; 400 > 300, so
            // the merged history is flushed before the idle record, keeping order.
            handleHistoryMessage();
            handleIdleMessage();
        }
        // Runs even when no idle record was written, so a short idle gap is dropped instead of
        // being carried into the next check.
        idleReset();
        currTaskName = "onDispatchStart:" + log;
        dispatchTimeMs[0] = System.nanoTime() / TIME_UNIT;
        dispatchTimeMs[2] = SystemClock.currentThreadTimeMillis();
    }

    private boolean hadIdle() {
        // start > 0 excludes the -1 set by idleReset; the gap must exceed IDLE_SPEED_TIME
        // strictly, so exactly 300 ms is not reported.
        return thsIdleMessage != null && thsIdleMessage.idleStart && thsIdleMessage.start > 0 &&
                System.nanoTime() / TIME_UNIT - thsIdleMessage.start > IDLE_SPEED_TIME;
    }

    private void handleHistoryMessage() {
        if (historyMessage == null) {
            return;
        }
        // Dropping the reference makes the next short message open a new merge record.
        ThsMsgArray.getInstance().addMsg(historyMessage);
        historyMessage = null;
    }

    /**
     * Accumulates consecutive short messages into one record spanning the first start to the
     * latest end; e.g. start 1000 with ends at 1100, 1250 and 1350 gives duration 350 > 300, so
     * the record is flushed at the third message.
     */
    private void zipMessage(String log, long cost) {
        if (historyMessage == null) {
            //merge消息类型
            historyMessage = ThsMsgArray.getInstance().getMsg(4);
            historyMessage.start = dispatchTimeMs[0];
            historyMessage.threadStart = dispatchTimeMs[2];
        }
        historyMessage.msg = log;
        historyMessage.messageCount++;
        historyMessage.end = dispatchTimeMs[1];
        historyMessage.duration = historyMessage.end - historyMessage.start;
        historyMessage.lastDuration = cost;
        historyMessage.threadEnd = dispatchTimeMs[3];
        historyMessage.threadDuration = historyMessage.threadEnd - historyMessage.threadStart;
        if (historyMessage.duration > MESSAGE_COST_TIME) {
            ThsMsgArray.getInstance().addMsg(historyMessage);
            historyMessage = null;
        }
    }

    /**
     * Builds a type 2 record from the current timings and copies the service fields from the data
     * set by transData.
     */
    private void handlerServerMessage(String log, long cost, ThsServerMessage serverMessage) {
        //server消息类型
        ThsMonitorMsg message = ThsMsgArray.getInstance().getMsg(2);
        initMonitorMsg(log, cost, message);
        message.service_name = serverMessage.service_name;
        message.service_what = serverMessage.service_what;
        message.service_time = serverMessage.service_time;
        message.service_thread = serverMessage.service_thread;
        message.service_token = serverMessage.service_token;
        ThsMsgArray.getInstance().addMsg(message);
    }

    private void handlerMoreCostMessage(String log, long cost) {
        //耗时消息类型
        ThsMonitorMsg message = ThsMsgArray.getInstance().getMsg(3);
        initMonitorMsg(log, cost, message);
        ThsMsgArray.getInstance().addMsg(message);
    }

    /**
     * Fills the timing fields from dispatchTimeMs; messageCount is incremented rather than set, so
     * it builds on whatever value the object from getMsg held.
     */
    private void initMonitorMsg(String log, long cost, ThsMonitorMsg message) {
        message.start = dispatchTimeMs[0];
        message.threadStart = dispatchTimeMs[2];
        message.msg = log;
        message.messageCount++;
        message.end = dispatchTimeMs[1];
        message.duration = message.end - message.start;
        message.lastDuration = cost;
        message.threadEnd = dispatchTimeMs[3];
        message.threadDuration = message.threadEnd - message.threadStart;
    }

    /**
     * 每次消息分派开始前，重置idle状态
     * */
    private void idleReset() {
        if (thsIdleMessage == null) {
            return;
        }
        thsIdleMessage.idleStart = false;
        thsIdleMessage.msg = null;
        thsIdleMessage.start = -1;
    }

    private void idleStart() {
        if (thsIdleMessage == null) {
            return;
        }
        // Marks when idling began; init's listener calls this only while idleStart is false, so
        // later idle callbacks do not move the start.
        thsIdleMessage.idleStart = true;
        thsIdleMessage.msg = "no message running";
        thsIdleMessage.start = System.nanoTime() / TIME_UNIT;
    }


    /**
     * Writes a type 1 record covering the idle gap, ending at the dispatch start that detected it;
     * skipped when idle never started or was reset.
     */
    private void handleIdleMessage() {
        if (thsIdleMessage == null || !thsIdleMessage.idleStart || thsIdleMessage.start <= 0) {
            return;
        }
        //idle消息类型
        ThsMonitorMsg message = ThsMsgArray.getInstance().getMsg(1);
        message.start = thsIdleMessage.start;
        message.msg = thsIdleMessage.msg;
        message.end = System.nanoTime() / TIME_UNIT;
        message.duration = message.end - message.start;
        ThsMsgArray.getInstance().addMsg(message);
    }

    /**
     * Returns an empty string when monitoring is off; otherwise runs the running message through
     * the same end logic, so a short one may stay in the unflushed merge record, then serializes
     * with the Gson held by ThsSystemAnrMessage.
     */
    public String getMsgEndInfo() {
        if (!startMessage) {
            return "";
        }
        //处理最后的回调方法
        getInstance().dispatchANREnd();
        // 当前消息
        JsonObject messageObject = new JsonObject();
        messageObject.addProperty("CurrMsg", currTaskName);
        // 历史消息
        messageObject.add("MsgArray", ThsMsgArray.getInstance().getMsgArray());
        // 正在执行的消息
        messageObject.add("PendingMsgArray", ThsMsgArray.getInstance().getPendingMsgArray());

        return ThsSystemAnrMessage.getInstance().getGson().toJson(messageObject);
    }

    public void init(Context application,boolean startMessage) {
        // Stored before the early return so the other public methods see the flag even when
        // nothing is registered.
        this.startMessage=startMessage;
        if (!startMessage){
            return;
        }

        PMLog.e("ths_sign_info", "start ThsUIThreadMonitor");
        ThsLooperMonitor.init();
        //添加主线程idle机制检测
        ThsLooperMonitor.registerIdle(new ThsLooperIdleListener() {
            @Override
            public boolean queueIdle() {
                // The idle holder is created on the first idle callback.
                if (thsIdleMessage == null) {
                    thsIdleMessage = new ThsIdleMessage();
                }
                if (!thsIdleMessage.idleStart) {
                    idleStart();
                }
                return true;
            }
        });
        //添加主线程消息监听
        ThsLooperMonitor.register(new ThsLooperDispatchListener() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void dispatchStart(String log) {
                ThsUIThreadMonitor.this.dispatchStart(log);
            }

            @Override
            public void dispatchEnd(String log) {
                ThsUIThreadMonitor.this.dispatchEnd(log);
            }
        });
        //关键是hook
        hackSysHandlerCallback(this);
        //anr监听
        ThsSystemAnrMessage.getInstance().init(application);
    }

    /**
     * Does nothing when monitoring is off or the path does not exist; otherwise hands the path to
     * ThsSystemAnrMessage and sets its open-thread flag.
     */
    public void saveCPUInfo(String anrFileAbsolutePath) {
        if (!startMessage) {
            return;
        }
        if(!new File(anrFileAbsolutePath).exists()){
            return;
        }
        ThsSystemAnrMessage.getInstance().setOpenThread(true);
        ThsSystemAnrMessage.getInstance().setAnrFilePath(anrFileAbsolutePath);
    }

    @Override
    public void transData(ThsServerMessage msg) {
        serverMessage = msg;
    }
}
