/*
 * Models the progress of a voice collection task: a ProcessInfo that describes the task, two
 * counters and the list of text items with their ids. The nested ProcessInfo and ItemText are
 * plain static holders with no link back to the outer object. Nothing keeps the counters
 * consistent with each other or with the list; setters store values as given.
 */
package com.zenvivo.accompany.model.entities;

import java.util.List;

public class VoiceCollectionProgress {

    private ProcessInfo process;
    /**
     * madeCount and hasMade are independent ints; no setter checks one against the other or
     * against the size of text.
     */
    private int madeCount;
    private int hasMade;
    /**
     * May be null until set; getText returns the stored list itself.
     */
    private List<ItemText> text;

    public ProcessInfo getProcess() {
        return process;
    }

    public void setProcess(ProcessInfo process) {
        this.process = process;
    }

    public int getMadeCount() {
        return madeCount;
    }

    public void setMadeCount(int madeCount) {
        this.madeCount = madeCount;
    }

    public int getHasMade() {
        return hasMade;
    }

    public void setHasMade(int hasMade) {
        this.hasMade = hasMade;
    }

    public List<ItemText> getText() {
        return text;
    }

    public void setText(List<ItemText> text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The text list prints through List.toString, which in turn calls each ItemText's
        // toString.
        return "VoiceCollectionProgress{" +
                "process=" + process +
                ", madeCount=" + madeCount +
                ", hasMade=" + hasMade +
                ", text=" + text +
                '}';
    }

    /**
     * Describes the task itself: audio name, total count, made id and index, owner, task id and
     * voice list.
     */
    public static class ProcessInfo {

        private String audioName;
        private int totalNumber;
        private int madeId;
        private int madeIndex;

        /**
         * Held as an int here, while BookInfo and MemoInfo keep userId as a String, so comparing
         * them needs a conversion.
         */
        private int userId;
        private String taskId;
        /**
         * A single String, not a list; nothing in this class parses its format.
         */
        private String voiceList;

        public String getAudioName() {
            return audioName;
        }

        public void setAudioName(String audioName) {
            this.audioName = audioName;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getMadeId() {
            return madeId;
        }

        public void setMadeId(int madeId) {
            this.madeId = madeId;
        }

        public int getMadeIndex() {
            return madeIndex;
        }

        public void setMadeIndex(int madeIndex) {
            this.madeIndex = madeIndex;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getVoiceList() {
            return voiceList;
        }

        public void setVoiceList(String voiceList) {
            this.voiceList = voiceList;
        }

        @Override
        public String toString() {
            // The output covers every field except audioName.
            return "ProcessInfo{" +
                    "totalNumber=" + totalNumber +
                    ", madeId=" + madeId +
                    ", madeIndex=" + madeIndex +
                    ", userId=" + userId +
                    ", taskId='" + taskId + '\'' +
                    ", voiceList='" + voiceList + '\'' +
                    '}';
        }
    }

    /**
     * Pairs a text id with the text to be recorded for it.
     */
    public static class ItemText {

        private int textId;
        private String audioText;

        public int getTextId() {
            return textId;
        }

        public void setTextId(int textId) {
            this.textId = textId;
        }

        public String getAudioText() {
            return audioText;
        }

        public void setAudioText(String audioText) {
            this.audioText = audioText;
        }

        @Override
        public String toString() {
            return "ItemText{" +
                    "textId=" + textId +
                    ", audioText='" + audioText + '\'' +
                    '}';
        }
    }
}
