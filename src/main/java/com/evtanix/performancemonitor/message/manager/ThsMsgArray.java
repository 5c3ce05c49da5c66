/*
 * Keeps the last 100 monitored messages in a ring buffer and snapshots the main thread's pending
 * message queue, both as Gson arrays. Callers take a reusable record from getMsg and store it with
 * addMsg, which advances the shared msgIndex; getMsgArray reads the buffer oldest first.
 * getPendingMsgArray finds the main looper's queue, then walks its internal linked list through
 * reflected fields that are looked up once and cached.
 */
package com.evtanix.performancemonitor.message.manager;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.message.bean.ThsMonitorMsg;

import java.lang.reflect.Field;

public class ThsMsgArray {
    /**
     * Total number of addMsg calls; msgIndex % 100 is the slot written next, which after wrapping
     * is also the oldest entry.
     */
    private int msgIndex = 0;
    private ThsMonitorMsg[] msgArray = new ThsMonitorMsg[100];
    private static final int MAX_MSG_COUNT = 100;
    private static ThsMsgArray instance;
    private Field messageNextFiled;
    private MessageQueue messageQueue;
    private Field msgsFiles;

    public static synchronized ThsMsgArray getInstance() {
        if (ThsMsgArray.instance == null) {
            ThsMsgArray.instance = new ThsMsgArray();
        }

        return ThsMsgArray.instance;
    }

    private JsonObject getJSONObject(Message next, long currentTime, int index) {
        JsonObject jsonObj = new JsonObject();
        if (next == null) {
            return jsonObj;
        }
        // Delay relative to the snapshot time: when 1500 and currentTime 1200 give 300 ms until
        // due, and a negative value means the message is overdue.
        jsonObj.addProperty("when", (next.getWhen() - currentTime));
        if (next.getCallback() != null) {
            jsonObj.addProperty("callback", String.valueOf(next.getCallback()));
        }
        jsonObj.addProperty("what", next.what);

        if (next.getTarget() != null) {
            jsonObj.addProperty("target", String.valueOf(next.getTarget()));
        }
        jsonObj.addProperty("barrier", next.arg1);
        jsonObj.addProperty("arg1", next.arg1);
        jsonObj.addProperty("arg2", next.arg2);
        if (next.obj != null) {
            jsonObj.addProperty("obj", next.obj.toString());
        }
        jsonObj.addProperty("id", index);

        return jsonObj;
    }

    private Message getMessage(MessageQueue messageQueue) {
        // The field is resolved on first use only; if the lookup fails it stays null, this call
        // returns null, and the next call retries.
        if (msgsFiles == null) {
            try {
                Class<?> msgClass = Class.forName("android.os.MessageQueue");
                msgsFiles = msgClass.getDeclaredField("mMessages");
                msgsFiles.setAccessible(true);
                return (Message) msgsFiles.get(messageQueue);
            } catch (Exception e) {
                PMLog.e("ths_sign_info", "getMessage msgsFiles is null error", e);
            }
        } else {
            try {
                return (Message) msgsFiles.get(messageQueue);
            } catch (Exception e) {
                PMLog.e("ths_sign_info", "getMessage error,", e);
            }
        }
        return null;
    }

    private MessageQueue getMessageQueue() {
        // The queue is resolved once and cached: myQueue on the main thread, otherwise getQueue
        // from API 23, and the mQueue field by reflection below that. A failed lookup leaves it
        // null, so it is retried on the next call.
        if (messageQueue == null && Looper.getMainLooper() != null) {
            final Looper mainLooper = Looper.getMainLooper();
            if (mainLooper == Looper.myLooper()) {
                messageQueue = Looper.myQueue();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    messageQueue = mainLooper.getQueue();
                } else {
                    try {
                        Field field = mainLooper.getClass().getDeclaredField("mQueue");
                        field.setAccessible(true);
                        messageQueue = (MessageQueue) field.get(mainLooper);
                    } catch (Exception e) {
                        PMLog.e("ths_sign_info", "getMessageQueue", e);
                    }
                }
            }
        }
        return messageQueue;
    }


    public void addMsg(ThsMonitorMsg msg) {
        // Overwrites the oldest slot once the buffer is full: with msgIndex 237 the record goes to
        // slot 37.
        msgArray[msgIndex % msgArray.length] = msg;
        msgIndex++;
    }

    public ThsMonitorMsg getMsg(int what) {
        // Returns the record in the slot addMsg writes next, reset to what, so slot objects get
        // reused; a new one is made only for a still-empty slot and is not stored here.
        ThsMonitorMsg monitorMsg = msgArray[msgIndex % msgArray.length];
        if (monitorMsg == null) {
            monitorMsg = new ThsMonitorMsg(what);
        } else {
            monitorMsg.reset(what);
        }
        return monitorMsg;
    }

    public JsonArray getMsgArray() {
        JsonArray jsonElements = new JsonArray();
        int index = 0;
        int dataIndex = 0;
        // Reads from the oldest slot to the end, then the loop below reads from 0 up to it:
        // msgIndex 105 gives slots 5..99 then 0..4. Empty slots are skipped, so ids count stored
        // records only.
        for (int i = msgIndex % msgArray.length; i < msgArray.length; i++) {
            ThsMonitorMsg monitorMsg = msgArray[i];
            if (monitorMsg != null) {
                jsonElements.add(monitorMsg.toJSONObject(index));
                index++;
                dataIndex = index;
            }
        }

        for (int i = 0; i < msgIndex % msgArray.length; i++) {
            ThsMonitorMsg monitorMsg = msgArray[i];
            if (monitorMsg != null) {
                jsonElements.add(monitorMsg.toJSONObject(dataIndex));
                index++;
                dataIndex = index;
            }
        }
        return jsonElements;
    }

    public JsonArray getPendingMsgArray() {
        Message header = getMessage(getMessageQueue());
        JsonArray jsonArray = new JsonArray();

        long currentTime = SystemClock.uptimeMillis();
        int index = 0;

        // The head is added unconditionally, as an empty object when the queue is empty or
        // unreadable, with id 0; followers get ids 1 to 100, so the array holds at most 101
        // entries.
        jsonArray.add(getJSONObject(header, currentTime, index));
        while (index < MAX_MSG_COUNT) {
            // Once next yields null, header stays null and the remaining iterations add nothing.
            header = getMessage(header);
            if (header != null) {
                jsonArray.add(getJSONObject(header, currentTime, index + 1));
            }
            index++;
        }
        return jsonArray;
    }

    private Message getMessage(Message message) {
        if (messageNextFiled == null) {
            try {
                Class<?> msgClass = Class.forName("android.os.Message");
                messageNextFiled = msgClass.getDeclaredField("next");
                messageNextFiled.setAccessible(true);
                return (Message) messageNextFiled.get(message);
            } catch (Exception e) {
                PMLog.e("ths_sign_info", "getMessage by msg,messageNextFiled is null error,", e);
            }
        } else {
            try {
                return (Message) messageNextFiled.get(message);
            } catch (Exception e) {
                PMLog.e("ths_sign_info", "getMessage by msg error,", e);
            }
        }
        return null;
    }

}
