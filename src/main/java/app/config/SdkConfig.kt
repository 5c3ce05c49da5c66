/*
 * Holds the settings an SDK client is created with, and only the nested Builder can create it. The
 * builder collects values through chained setters. build then checks the three required values and
 * turns the debug mode enum into its ordinal before calling the private constructor.
 */
package app.config

import android.app.Application
import app.debug.DebugMode
import params.ParamsProvider

class SdkConfig private constructor(
    val application: Application,
    val baseUrl: String,
    val appKey: String,
    val debugMode: Int,
    val cbasCallback: ParamsProvider?,
) {
    data class Builder(
        private var application: Application? = null,
        private var baseUrl: String? = null,
        private var appKey: String? = null,
        private var debugMode: DebugMode = DebugMode.OFF,
        private var cbasCallback: ParamsProvider? = null,
    ) {
        fun setApplication(application: Application) = apply { this.application = application }
        fun setBaseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        fun setAppKey(appKey: String) = apply { this.appKey = appKey }
        fun setDebugMode(debugMode: DebugMode) = apply { this.debugMode = debugMode }

        fun setCbasCallback(cbasCallback: ParamsProvider?) = apply { this.cbasCallback = cbasCallback }

        fun build(): SdkConfig {
            // A missing application, baseUrl or appKey throws IllegalStateException, checked in
            // that order. cbasCallback may stay null.
            val application = application ?: throw IllegalStateException("Application must be set")
            val baseUrl = baseUrl ?: throw IllegalStateException("BaseUrl must be set")
            val appKey = appKey ?: throw IllegalStateException("AppKey must be set")

            return SdkConfig(
                application = application,
                baseUrl = baseUrl,
                appKey = appKey,
                debugMode = debugMode.ordinal,
                cbasCallback = cbasCallback,
            )
        }
    }
}
