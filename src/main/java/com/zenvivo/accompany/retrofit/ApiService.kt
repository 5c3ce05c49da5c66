package com.zenvivo.accompany.retrofit

import com.zenvivo.accompany.retrofit.response.SNSMessage
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 伴读服务的接口（UrlConfig 的 SERVER_URL 之下）。
 */
interface ApiService {

    /**
     * Form-encoded body with a single field named nickname.
     */
    @FormUrlEncoded
    @POST("user/modifyNickname")
    fun modifyNickname(@Field("nickname") nickname: String): Call<SNSMessage<Any>>

    /**
     * Multipart body; the caller's part supplies the field name and file.
     */
    @Multipart
    @POST("user/uploadAvatar")
    fun uploadAvatar(@Part file: MultipartBody.Part): Call<SNSMessage<Any>>
}
