/*
 * A base activity that replaces the support action bar's contents with a custom inflated view. It
 * offers helpers that show, fill and wire a title, a split line and left and right buttons, each
 * found by id on every call. Most helpers use safe calls and do nothing when the id is missing.
 * showSplit and setActionBarColor call through directly, so they need their view to exist.
 */
package com.zenvivo.tellus.framework

import androidx.appcompat.app.ActionBar
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.zenvivo.tellus.R

open class CommonActionBarActivity : BaseActivity() {

    /**
     * ActionBar实例。
     */
    private var actionBar: ActionBar? = null

    fun showTitle(text: String) {
        findViewById<AppCompatTextView>(R.id.actionBarTitle)?.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.actionBarTitle)?.text = text
    }

    fun showSplit() {
        findViewById<View>(R.id.actionBarSplit).visibility = View.VISIBLE
    }

    fun setRightTextButton(text: String, onClickListener: View.OnClickListener) {
        findViewById<AppCompatTextView>(R.id.actionBarRightOneText)?.text = text
        findViewById<AppCompatTextView>(R.id.actionBarRightOneText)?.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.actionBarRightOneText)
            ?.setOnClickListener(onClickListener)
    }

    fun setRightImageButton(drawable: Int, onClickListener: View.OnClickListener) {
        findViewById<AppCompatImageView>(R.id.actionBarRightImg)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.actionBarRightImg)?.setImageResource(drawable)
        findViewById<AppCompatImageView>(R.id.actionBarRightImg)?.setOnClickListener(onClickListener)
    }

    fun setLeftImageButton(drawable: Int, onClickListener: View.OnClickListener) {
        findViewById<AppCompatImageView>(R.id.actionBarLeftImg)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.actionBarLeftImg)?.setImageResource(drawable)
        findViewById<AppCompatImageView>(R.id.actionBarLeftImg)?.setOnClickListener(onClickListener)
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value, not a
     * resource id.
     */
    fun setActionBarColor(colorRes: Int) {
        findViewById<FrameLayout>(R.id.rlActionBar).setBackgroundColor(colorRes)
    }

    fun hideToolbar() {
        findViewById<FrameLayout>(R.id.rlActionBar)?.visibility = View.GONE
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setRightTextVisibility(visible: Int) {
        findViewById<AppCompatTextView>(R.id.actionBarRightOneText)?.visibility = visible
    }

    /**
     * Unlike setActionBarColor, this resolves colorRes through resources as a color resource id.
     */
    override fun setTitleColor(colorRes: Int) {
        findViewById<AppCompatTextView>(R.id.actionBarTitle)
            ?.setTextColor(resources.getColor(colorRes))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar = supportActionBar

        // The view is inflated with a null parent, so its root layout params are dropped; the
        // MATCH_PARENT params below take their place when it is attached.
        val view = layoutInflater.inflate(2131558435, null)
        val layoutParams =
            ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        actionBar?.setCustomView(view, layoutParams)
        // 去掉阴影
        actionBar?.setElevation(0f)

        // Turns off the stock home, title, logo and up elements and turns on only the custom view,
        // so the inflated view is the bar's sole content.
        actionBar?.setHomeButtonEnabled(false)
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayUseLogoEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setDisplayShowCustomEnabled(true)
        // Requires the custom view to sit directly inside a Toolbar. With no action bar,
        // setCustomView was skipped, the parent is null, and this cast throws.
        val parent = view.parent as Toolbar
        //去掉默认的contentInset
        parent.setContentInsetsAbsolute(0, 0)
    }
}
