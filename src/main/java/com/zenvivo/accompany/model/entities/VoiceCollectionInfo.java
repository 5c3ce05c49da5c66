/*
 * Pairs an audio file path with the text synthesised into it and an optional readNum, and orders
 * instances by file path so collections of them can be sorted.
 */
package com.zenvivo.accompany.model.entities;

import androidx.annotation.NonNull;

public class VoiceCollectionInfo implements Comparable<VoiceCollectionInfo> {
    /* 文件地址 */
    private String filePath;
    /* 文件中合成的片段 */
    private String readContent;
    private String readNum;

    /**
     * readNum stays null with this constructor.
     */
    public VoiceCollectionInfo(String filePath, String readContent) {
        this.filePath = filePath;
        this.readContent = readContent;
    }

    public VoiceCollectionInfo(String filePath, String readContent, String readNum) {
        this.filePath = filePath;
        this.readContent = readContent;
        this.readNum = readNum;
    }

    /**
     * Leaves every field null; filePath must be set before compareTo is used.
     */
    public VoiceCollectionInfo() {
    }

    public String getReadContent() {
        return readContent;
    }

    public void setReadContent(String readContent) {
        this.readContent = readContent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "VoiceCollectionInfo{" +
                "filePath='" + filePath + '\'' +
                ", readContent='" + readContent + '\'' +
                ", readNum='" + readNum + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull VoiceCollectionInfo voiceCollectionInfo) {
        return filePath.compareTo(voiceCollectionInfo.filePath);
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }
}
