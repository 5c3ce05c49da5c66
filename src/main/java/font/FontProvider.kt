/*
 * Loads three typefaces from the app's bundled font assets and caches each one in a field on first
 * request. Callers go through getTypeface, which picks a loader by an integer style code. Each
 * loader creates its typeface only while its field is still null, so later calls return the same
 * instance. Nothing guards the check-then-assign, so two threads arriving together could each
 * build a typeface.
 */
package font

import android.content.Context
import android.graphics.Typeface

object FontProvider {

    private var mediumTypeface: Typeface? = null

    private var regularTypeface: Typeface? = null

    /**
     * Holds the semi-bold face despite its name; it is filled only by getSemiBoldTypeface.
     */
    private var boldTypeface: Typeface? = null

    private fun getMediumTypeface(context: Context): Typeface? {
        // The context is used only on the first call; after the field is set, whatever context is
        // passed in is ignored.
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(context.assets, "fonts/Poppins-Medium.otf")
        }
        return mediumTypeface
    }


    private fun getRegularTypeface(context: Context): Typeface? {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.assets, "fonts/Poppins-Regular.otf")
        }
        return regularTypeface
    }

    private fun getSemiBoldTypeface(context: Context): Typeface? {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.assets, "fonts/Poppins-SemiBold.otf")
        }
        return boldTypeface
    }


    // 0: regular, 2: semi-bold, any other value: medium
    fun getTypeface(context: Context, type: Int): Typeface? = when (type) {
        0 -> getRegularTypeface(context)
        2 -> getSemiBoldTypeface(context)
        else -> getMediumTypeface(context)
    }
}
