/*
 * Holds a feedback prompt and the user's answers: the ids, the phone number, the prompt texts, the
 * message, the score and two label lists. It can be written into a Parcel and rebuilt in the same
 * order. A nullable score is guarded by a 0/1 marker, and both label lists are written as string
 * lists.
 */
package com.zenvivo.tellus.bean.dialogue

import android.os.Parcel
import android.os.Parcelable

data class UserFeedbackModel(
    val id: String?,
    val userId: String?, // 客户号
    val companyId: String?, // 公司编号
    val userPhone: String?, // 手机号
    val feedbackName: String?, // 产品昵称
    val userMessageTip: String?, // 用户留言提示语
    val userMessage: String?, // 用户留言
    val feedbackProductId: String?, // 反馈产品 id
    val score: Int?,
    val scoreLabel: List<String>?, // 第一个评分对应的标签
    val secondaryTip: String?, // 二级反馈提示信息
    val secondaryLabel: List<String>?, // 第二个评分对应的标签
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here fixes the read order in createFromParcel, so a new field must be added
     * at the same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(companyId)
        parcel.writeString(userPhone)
        parcel.writeString(feedbackName)
        parcel.writeString(userMessageTip)
        parcel.writeString(userMessage)
        parcel.writeString(feedbackProductId)
        // A null score writes only 0; a score of 4 writes 1 and then 4.
        if (score == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(score)
        }
        parcel.writeStringList(scoreLabel)
        parcel.writeString(secondaryTip)
        parcel.writeStringList(secondaryLabel)
    }

    companion object CREATOR : Parcelable.Creator<UserFeedbackModel> {
        /**
         * Reads in write order. The score is read only when its marker is nonzero, and
         * createStringArrayList rebuilds each label list that writeStringList wrote.
         */
        override fun createFromParcel(parcel: Parcel): UserFeedbackModel {
            return UserFeedbackModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<UserFeedbackModel?> {
            return arrayOfNulls(size)
        }
    }
}
