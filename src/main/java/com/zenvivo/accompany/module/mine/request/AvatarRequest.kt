package com.zenvivo.accompany.module.mine.request

import com.zenvivo.accompany.retrofit.RetrofitHolder
import com.zenvivo.accompany.retrofit.response.SNSMessage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * 上传头像。
 */
object AvatarRequest {

    /**
     * 服务器应答 errorCode 0 时 onSuccess，其余应答和网络失败时 onFailure；都在主线程回调。
     */
    fun updateAvatar(path: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val file = File(path)
        // Always sent as image/jpeg under form field "file", whatever the file really holds.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        RetrofitHolder.getApiService().uploadAvatar(part).enqueue(object : Callback<SNSMessage<Any>> {
            override fun onResponse(call: Call<SNSMessage<Any>>, response: Response<SNSMessage<Any>>) {
                // An HTTP error status or an empty body gives a null body, so it also counts as
                // failure.
                if (response.body()?.errorCode == 0) onSuccess() else onFailure()
            }

            override fun onFailure(call: Call<SNSMessage<Any>>, t: Throwable) {
                onFailure()
            }
        })
    }
}
