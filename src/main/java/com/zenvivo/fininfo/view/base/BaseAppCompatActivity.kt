/*
 * Base activity that hides the action bar in onCreate and gives subclasses helpers to show a short
 * toast and hide the soft keyboard.
 */
package com.zenvivo.fininfo.view.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.evtanix.common.frame.CommonActionBarActivity

open class BaseAppCompatActivity : CommonActionBarActivity() {

    /**
     * Null until onCreate runs, then this activity.
     */
    private var instance: BaseAppCompatActivity? = null

    protected val getInstance: BaseAppCompatActivity?
        get() = instance


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (supportActionBar != null) {
            supportActionBar?.hide()
        }
        instance = this
    }


    protected fun showToast(text: String) {
        // Uses the application context rather than the activity.
        Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
    }


    protected fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The decor view's token is used, so this works whichever view has focus.
        manager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
