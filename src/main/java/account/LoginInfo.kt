package account

import cache.AppContext

/**
 * The login details the requests send, as cache.AppContext keeps them: the token of the signed-in
 * user and the phone number, area code and country chosen on the login screen.
 */
object LoginInfo {
    /**
     * Read from AppContext on every call, so a new sign-in or sign-out shows at once without
     * refreshing this object.
     */
    @JvmStatic
    fun getAccessToken(): String? = AppContext.getToken()

    @JvmStatic
    fun getPhone(): String? = AppContext.phone

    /** With the "+", e.g. "+1". */
    @JvmStatic
    fun getAreaCode(): String? = AppContext.phoneCode

    /** The area code without the "+", e.g. "1". */
    @JvmStatic
    fun getCountryCode(): String? = AppContext.getPlainPhoneCode()

    /** e.g. "US" */
    @JvmStatic
    fun getIsoCountry(): String? = AppContext.countryCode
}
