/*
 * Holds one dialogue entry: the speaker, time, text, play ratio, stored file path, entry number,
 * like state and custom answer. It can be written into an Android Parcel and rebuilt from one, so
 * it can pass between components. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order. Each nullable Long is preceded by a 0/1 marker int.
 */
package com.zenvivo.tellus.bean.dialogue

import android.os.Parcel
import android.os.Parcelable

data class DialogueDetailItemModel(
    val user: String?,
    val chatDate: Long?,
    val chatText: String?,
    val playRatio: String?,
    val fdfsPath: String?,
    val dialogueNo: Long?,
    var likeFlag: Long?,
    var customAnswer: String?,
) : Parcelable {

    /**
     * 判断是否是客户
     */
    val isCustomer get() = user == "customer"


    /**
     * Writes strings directly because writeString accepts null. Each nullable Long gets a marker
     * first: a null chatDate writes only 0, while a chatDate of 5 writes 1 and then 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user)
        if (chatDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(chatDate)
        }
        parcel.writeString(chatText)
        parcel.writeString(playRatio)
        parcel.writeString(fdfsPath)
        if (dialogueNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(dialogueNo)
        }
        // The value is copied into a local because likeFlag is a var, and Kotlin cannot smart-cast
        // a mutable property to non-null.
        val likeFlag = this.likeFlag
        if (likeFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(likeFlag)
        }
        parcel.writeString(customAnswer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogueDetailItemModel> {
        override fun createFromParcel(parcel: Parcel): DialogueDetailItemModel {
            // Reads the values back in constructor order. For each Long, it reads the marker and
            // reads the value only when the marker is not 0, so a changed write order would shift
            // every later field.
            return DialogueDetailItemModel(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DialogueDetailItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
