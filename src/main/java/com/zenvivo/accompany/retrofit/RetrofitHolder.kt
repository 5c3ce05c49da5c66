package com.zenvivo.accompany.retrofit

import com.evtanix.common.url.UrlConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 伴读服务的 Retrofit 接口，按当前环境的 SERVER_URL 建立；环境切换后下次取用时重建。
 */
object RetrofitHolder {

    private var baseUrl: String? = null
    private var apiService: ApiService? = null

    /**
     * Synchronized so two threads never build separate services at once.
     */
    @Synchronized
    fun getApiService(): ApiService {
        // Read on every call, so an environment switch takes effect on the next call. A missing
        // URL throws here.
        val url = UrlConfig.getInstance().getUrl("SERVER_URL")!!
        if (apiService == null || url != baseUrl) {
            apiService = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            baseUrl = url
        }
        return apiService!!
    }
}
