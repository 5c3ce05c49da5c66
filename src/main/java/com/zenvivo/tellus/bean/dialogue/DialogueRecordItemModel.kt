/*
 * Holds one dialogue history record and moves it across Android Parcels. Several yes/no states are
 * stored as nullable Int flags and read through Boolean properties, where only the value 1 counts
 * as true. The secondary constructor must read fields in exactly the order writeToParcel writes
 * them. Each nullable number or nested object is preceded by an Int presence marker. equals,
 * hashCode and toString are written by hand over every property, so a new property has to be added
 * to all of them and to both Parcel paths.
 */
package com.zenvivo.tellus.bean.dialogue

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util2.formatDuration

/*
* @Desc : 对话历史记录的Model
*
*/
data class DialogueRecordItemModel(
    val id: String?,
    val sessionCode: String?,
    val dialogueVoice: String?, // 对话录音地址
    val phone: String?,          // 来电号码
    val contactName: String?,      // 联系人姓名
    val province: String?,
    val city: String?,
    val beginTime: Long?,         // 对话开始时间
    val endTime: Long?,           // 对话结束时间
    val dialogueDuration: Int?,      // 保存对话时长（单位：秒）
    var readFlag: Int?,          // 0 未读，1已读
    val summarize: String?,        // 对话摘要
    var refuseFlag: Int?,      // 是否被拒绝接听：0 否，1 是
    val exampleFlag: Int?,       // 是否为示例：0 否，1 是
    val userFeedback: UserFeedbackModel?,  // 用户反馈
    val dialogueList: List<DialogueDetailItemModel>?,  // 对话详情 DialogueDetailItemModel
    val shareId: String,          // 分享ID
    val intent: String?,         //用户意图
    val parseContactName: String?,        // 当前用户提及的联系人名字
    val parseContactNickname: String?,    // 当前用户提及的联系人昵称
    val parseContactRelationship: String?, // 当前用户提及的联系人关系
    val parseEventType: String?, // 用户事件的类型
    val parseEventContent: String?,  // 用户事件内容
    val parseEventTime: Long, // 用户事件的时间
    var eventUsed: Boolean = false, //事件是否已用
    var taskId: String?="",
    var taskType: String?="",
    var taskContent: String?="",
    var taskRecordTotalSize: Int=0,
    var taskRecordProcessSize:Int=0,
    var taskUrl:String?="",
) :Parcelable{

    /**
     * A null sessionCode becomes "", so callers always get a non-null String.
     */
    val session: String
        get() = sessionCode ?: ""

    /**
     * Stores 1 or 0, so after this call readFlag is never null; because readFlag is part of equals
     * and hashCode, calling this changes both results.
     */
    fun setRead(isRead: Boolean = true) {
        readFlag = if (isRead) 1 else 0
    }

    /**
     * Null and any value other than 1 count as unread; for example, a readFlag of 2 gives false.
     */
    val isRead get() = readFlag != null && readFlag == 1

    /**
     * The getter is true only for 1, and the setter stores 1 or 0, so any assignment replaces a
     * null flag.
     */
    var isAssistantRefuse
        get() = refuseFlag != null && refuseFlag == 1
        set(isRefuse) {
            refuseFlag = if (isRefuse) 1 else 0
        }

    /**
     * True only when exampleFlag is exactly 1; null gives false.
     */
    val isExample get() = exampleFlag != null && exampleFlag == 1

    /**
     * Both taskId and taskType must be non-null and non-empty; with their "" defaults a record is
     * not a call-out.
     */
    val isCallOut: Boolean get() = !taskId.isNullOrEmpty() && !taskType.isNullOrEmpty()

    /**
     * dialogueDuration is in seconds and is scaled to milliseconds for formatDuration; null is
     * treated as 0, so 75 seconds is passed on as 75000.
     */
    fun getFormatDialogueDuration(context:Context): String {
        return formatDuration(context, (dialogueDuration ?: 0).toLong().times(1000))
    }

    /**
     * Each nullable Long or Int is read as a marker Int followed by the value only when the marker
     * is non-zero, matching the let/elvis pairs in writeToParcel; reordering either side misaligns
     * every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) UserFeedbackModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) mutableListOf<DialogueDetailItemModel>().apply {
            // The element count follows the presence marker, so an empty list comes back as an
            // empty list rather than null.
            val size = parcel.readInt()
            repeat(size) {
                // Each element must read exactly the bytes its own writeToParcel wrote, or the
                // fields after the list are read from the wrong position.
                add(DialogueDetailItemModel.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt()!=0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * Write order here is the read order of the Parcel constructor; nullable Strings go through
     * writeString directly because Parcel carries null Strings itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(sessionCode)
            writeString(dialogueVoice)
            writeString(phone)
            writeString(contactName)
            writeString(province)
            writeString(city)
            // A null beginTime writes a single 0; a value such as 1000L writes 1 and then 1000L,
            // which the constructor reads back as two steps.
            beginTime?.let { writeInt(1);writeLong(it) }?: writeInt(0)
            endTime?.let { writeInt(1);writeLong(it) }?: writeInt(0)
            dialogueDuration?.let { writeInt(1);writeInt(it) }?: writeInt(0)
            readFlag?.let { writeInt(1);writeInt(it) }?: writeInt(0)
            writeString(summarize)
            refuseFlag?.let { writeInt(1);writeInt(it) }?: writeInt(0)
            exampleFlag?.let { writeInt(1);writeInt(it) }?: writeInt(0)
            // The nested feedback object is written in place after its marker, and
            // UserFeedbackModel.CREATOR reads it back from the same position.
            userFeedback?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            // The order is marker 1, then the size, then each element; a null list writes only the
            // marker 0.
            dialogueList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            } ?: writeInt(0)
            // shareId is non-null by type, so no marker is needed, and the constructor's !! read
            // relies on this.
            writeString(shareId)
            writeString(intent)
            writeString(parseContactName)
            writeString(parseContactNickname)
            writeString(parseContactRelationship)
            writeString(parseEventType)
            writeString(parseEventContent)
            // parseEventTime is a non-null Long written without a marker; eventUsed travels as 1
            // or 0, and any non-zero value reads back as true.
            writeLong(parseEventTime)
            writeInt(if (eventUsed) 1 else 0)
            // The task Strings may be null, while the two size counters are plain Ints written as
            // they are.
            writeString(taskId)
            writeString(taskType)
            writeString(taskContent)
            writeInt(taskRecordTotalSize)
            writeInt(taskRecordProcessSize)
            writeString(taskUrl)
        }
    }

    /**
     * 0 declares no special contents such as file descriptors in the written data.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Requires the same runtime class and then compares every property, including the mutable
     * flags and task fields; dialogueList is compared element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DialogueRecordItemModel

        if (id != other.id) return false
        if (sessionCode != other.sessionCode) return false
        if (dialogueVoice != other.dialogueVoice) return false
        if (phone != other.phone) return false
        if (contactName != other.contactName) return false
        if (province != other.province) return false
        if (city != other.city) return false
        if (beginTime != other.beginTime) return false
        if (endTime != other.endTime) return false
        if (dialogueDuration != other.dialogueDuration) return false
        if (readFlag != other.readFlag) return false
        if (summarize != other.summarize) return false
        if (refuseFlag != other.refuseFlag) return false
        if (exampleFlag != other.exampleFlag) return false
        if (userFeedback != other.userFeedback) return false
        if (dialogueList != other.dialogueList) return false
        if (shareId != other.shareId) return false
        if (intent != other.intent) return false
        if (parseContactName != other.parseContactName) return false
        if (parseContactNickname != other.parseContactNickname) return false
        if (parseContactRelationship != other.parseContactRelationship) return false
        if (parseEventType != other.parseEventType) return false
        if (parseEventContent != other.parseEventContent) return false
        if (parseEventTime != other.parseEventTime) return false
        if (eventUsed != other.eventUsed) return false
        if (taskId != other.taskId) return false
        if (taskType != other.taskType) return false
        if (taskContent != other.taskContent) return false
        if (taskRecordTotalSize != other.taskRecordTotalSize) return false
        if (taskRecordProcessSize != other.taskRecordProcessSize) return false
        if (taskUrl != other.taskUrl) return false

        return true
    }

    /**
     * Combines the same properties that equals checks, with the usual multiply-by-31 fold; a null
     * contributes 0, eventUsed contributes 1 or 0, and the Int counters are added directly, so
     * equal records always hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (sessionCode?.hashCode() ?: 0)
        result = 31 * result + (dialogueVoice?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (contactName?.hashCode() ?: 0)
        result = 31 * result + (province?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (beginTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (dialogueDuration?.hashCode() ?: 0)
        result = 31 * result + (readFlag?.hashCode() ?: 0)
        result = 31 * result + (summarize?.hashCode() ?: 0)
        result = 31 * result + (refuseFlag?.hashCode() ?: 0)
        result = 31 * result + (exampleFlag?.hashCode() ?: 0)
        result = 31 * result + (userFeedback?.hashCode() ?: 0)
        result = 31 * result + (dialogueList?.hashCode() ?: 0)
        result = 31 * result + shareId.hashCode()
        result = 31 * result + (intent?.hashCode() ?: 0)
        result = 31 * result + (parseContactName?.hashCode() ?: 0)
        result = 31 * result + (parseContactNickname?.hashCode() ?: 0)
        result = 31 * result + (parseContactRelationship?.hashCode() ?: 0)
        result = 31 * result + (parseEventType?.hashCode() ?: 0)
        result = 31 * result + (parseEventContent?.hashCode() ?: 0)
        result = 31 * result + parseEventTime.hashCode()
        result = 31 * result + (if (eventUsed) 1 else 0)
        result = 31 * result + (taskId?.hashCode() ?: 0)
        result = 31 * result + (taskType?.hashCode() ?: 0)
        result = 31 * result + (taskContent?.hashCode() ?: 0)
        result = 31 * result + taskRecordTotalSize
        result = 31 * result + taskRecordProcessSize
        result = 31 * result + (taskUrl?.hashCode() ?: 0)
        return result
    }



    /**
     * Prints every property, including phone and contact names, so the output carries the record's
     * personal data.
     */
    override fun toString(): String {
        return "DialogueRecordItemModel(id=$id, sessionCode=$sessionCode, dialogueVoice=$dialogueVoice, phone=$phone, contactName=$contactName, province=$province, city=$city, beginTime=$beginTime, endTime=$endTime, dialogueDuration=$dialogueDuration, readFlag=$readFlag, summarize=$summarize, refuseFlag=$refuseFlag, exampleFlag=$exampleFlag, userFeedback=$userFeedback, dialogueList=$dialogueList, shareId=$shareId, intent=$intent, parseContactName=$parseContactName, parseContactNickname=$parseContactNickname, parseContactRelationship=$parseContactRelationship, parseEventType=$parseEventType, parseEventContent=$parseEventContent, parseEventTime=$parseEventTime, eventUsed=$eventUsed, taskId=$taskId, taskType=$taskType, taskContent=$taskContent, taskRecordTotalSize=$taskRecordTotalSize, taskRecordProcessSize=$taskRecordProcessSize, taskUrl=$taskUrl)"
    }

    /**
     * Android finds this companion through the name CREATOR when rebuilding the object;
     * createFromParcel simply delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DialogueRecordItemModel> {
        override fun createFromParcel(parcel: Parcel): DialogueRecordItemModel {
            return DialogueRecordItemModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<DialogueRecordItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
