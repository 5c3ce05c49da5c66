/*
 * Holds one shared set of voice-collection settings: a user id, two timeouts and two scores, each
 * with a default and a plain getter and setter. getInstance creates the single instance lazily
 * with double-checked locking, and the volatile field lets other threads see the fully built
 * object. Setters neither validate nor synchronize.
 */
package com.zenvivo.voiceCollection.mylibrary;

/**
 *
 * 采集配置
 */
public class VoiceCollectConfig {
    public static volatile VoiceCollectConfig sInstance;

    // 用户id
    public String userId = "";

    // 请求超时时间
    public int networkTimeout = 13;

    // 环境检测超时时间
    public int checkEnvTimeout = 5;

    // 环境检测分数
    public int envScore = 21;

    // 整句音频检测分数
    public float audioScore = 20;

    public static VoiceCollectConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (VoiceCollectConfig.class) {
                if (sInstance == null) {
                    sInstance = new VoiceCollectConfig();
                }
            }
        }
        return sInstance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNetworkTimeout() {
        return networkTimeout;
    }

    public void setNetworkTimeout(int networkTimeout) {
        this.networkTimeout = networkTimeout;
    }

    public int getCheckEnvTimeout() {
        return checkEnvTimeout;
    }

    public void setCheckEnvTimeout(int checkEnvTimeout) {
        this.checkEnvTimeout = checkEnvTimeout;
    }

    public int getEnvScore() {
        return envScore;
    }

    public void setEnvScore(int envScore) {
        this.envScore = envScore;
    }

    public float getAudioScore() {
        return audioScore;
    }

    public void setAudioScore(float audioScore) {
        this.audioScore = audioScore;
    }
}
