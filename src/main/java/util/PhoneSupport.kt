package util

import app.config2.ConfigUtils

/**
 * Whether calling a number back opens the dialer straight away (ACTION_DIAL, no phone permission
 * asked) rather than asking for the phone permission to place the call: the overseas server
 * settings (ConfigUtils.isTestEnv) take that path.
 */
object PhoneSupport {
    /**
     * True exactly when ConfigUtils.isTestEnv() is true; nothing else is checked.
     */
    fun canDirectDial(): Boolean = ConfigUtils.isTestEnv()
}
