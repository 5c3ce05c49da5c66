package app.util2

import android.content.Context
import android.content.Intent

/**
 * OPPO's app market: opens this app's page there when a market of that brand can show it.
 */
object MarketChecker {
    private val marketPackages = arrayOf("com.heytap.market", "com.oppo.market")

    /** False when no OPPO market can open the page, so the caller falls back to another store. */
    fun canOpenMarket(context: Context): Boolean {
        // Packages are tried in order; the first that resolves is opened and the rest are skipped.
        for (pkg in marketPackages) {
            val intent = Intent(Intent.ACTION_VIEW, DeviceUtils.getMarketUri())
            intent.setPackage(pkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Opening happens inside the check: true means the market page has already been
            // started.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return true
            }
        }
        return false
    }
}
