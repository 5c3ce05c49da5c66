package com.zenvivo.accompany.module.reader.model

import com.zenvivo.accompany.module.reader.model.data.DocumentInfo

/**
 * 文档朗读的状态，在各页面之间共用：正在朗读哪份文档、是否在朗读。
 */
class ReaderPlaybackHolder private constructor() {

    private var current: DocumentInfo? = null
    private var playing = false

    /**
     * False for every id while paused, and after stop, since no document is held then.
     */
    fun isPlaying(documentId: Int): Boolean = playing && current?.id == documentId

    fun currentItem(): DocumentInfo? = current

    /**
     * Unlike stop, this keeps the current document.
     */
    fun pause() {
        playing = false
    }

    /**
     * 停止并放下当前文档，然后调用 onStopped。
     */
    fun stop(onStopped: () -> Unit) {
        playing = false
        current = null
        onStopped()
    }

    companion object {
        private val instance = ReaderPlaybackHolder()

        fun getInstance() = instance
    }
}
