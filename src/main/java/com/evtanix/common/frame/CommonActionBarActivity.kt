/*
 * Activity base that swaps the support action bar's default contents for the common_action_bar
 * layout, then offers setters that show, fill and wire its title, chat header, left and right
 * buttons, background and split line. onCreate must run before any setter, because each setter
 * reaches its view through findCachedView and its own id-to-view map. Setters that cast to a
 * nullable type do nothing when the view is absent. Those using a plain cast or !! throw instead.
 */
package com.evtanix.common.frame

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import com.evtanix.common.R
import com.evtanix.common.image.FrescoImage
import com.evtanix.common.image.FrescoImageHelper
import com.evtanix.common.widget.TextIconView

open class CommonActionBarActivity : BaseActivity() {

    /**
     * Kept apart from BaseActivity's map and filled only by the findCachedView override below.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var actionBar: ActionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must provide a support action bar. Without one, actionBar is null, the custom
        // view is never attached, and the Toolbar cast below throws.
        actionBar = supportActionBar
        val mActionBarView = layoutInflater.inflate(R.layout.common_action_bar, null)
        val lp = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
        actionBar?.setCustomView(mActionBarView, lp)
        actionBar?.elevation = 0F
        /*去 actionbar自带的图标及文字等*/
        actionBar?.setHomeButtonEnabled(false)
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayUseLogoEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setDisplayShowCustomEnabled(true)
        // After setCustomView the inflated view sits inside the action bar's Toolbar. Zeroing the
        // Toolbar's content insets removes its default start gap, so the custom layout spans the
        // full width.
        val parent = mActionBarView.parent as Toolbar
        parent.setContentInsetsAbsolute(0, 0)
    }

    fun setActionBarTitle(text: String) {
        (findCachedView(R.id.actionBarTitle) as AppCompatTextView?)?.visibility = View.VISIBLE
        (findCachedView(R.id.actionBarTitle) as AppCompatTextView?)?.text = text
    }

    /**
     * Takes a color resource id and resolves it here, unlike setRightOneTextColor, which takes a
     * ready color int such as 0xFF000000.
     */
    fun setActionBarTitleColor(color: Int) {
        (findCachedView(R.id.actionBarTitle) as AppCompatTextView?)?.setTextColor(resources.getColor(color))
    }

    fun setRightOneText(text: String, onClickListener: View.OnClickListener) {
        (findCachedView(R.id.actionBarRightOneText) as AppCompatTextView?)?.text = text
        (findCachedView(R.id.actionBarRightOneText) as AppCompatTextView?)?.visibility = View.VISIBLE
        (findCachedView(R.id.actionBarRightOneText) as AppCompatTextView?)?.setOnClickListener(onClickListener)
    }

    fun setRightOneTextColor(color: Int) {
        (findCachedView(R.id.actionBarRightOneText) as AppCompatTextView?)?.setTextColor(color)
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters.
     */
    fun setRightOneVisibility(visible: Int) {
        (findCachedView(R.id.actionBarRightOneText) as AppCompatTextView?)?.visibility = visible
    }

    fun setRightImageVisibility(visible: Int) {
        (findCachedView(R.id.actionBarRightImg) as AppCompatImageView?)?.visibility = visible
    }

    fun setLeftImage(@DrawableRes resId: Int, onClickListener: View.OnClickListener) {
        (findCachedView(R.id.actionBarLeftImg) as AppCompatImageView?)?.visibility = View.VISIBLE
        (findCachedView(R.id.actionBarLeftImg) as AppCompatImageView?)?.setImageResource(resId)
        (findCachedView(R.id.actionBarLeftImg) as AppCompatImageView?)?.setOnClickListener(onClickListener)
    }

    fun setLeftImageVisibility(visible: Int) {
        (findCachedView(R.id.actionBarLeftImg) as AppCompatImageView?)?.visibility = visible
    }

    /**
     * Uses a plain cast, so it throws if rlActionBar is not found.
     */
    fun setActionBarBackgroundColor(@ColorInt color: Int) {
        (findCachedView(R.id.rlActionBar) as FrameLayout).setBackgroundColor(color)
    }

    fun showActionBarSplit() {
        findCachedView(R.id.actionBarSplit)!!.visibility = View.VISIBLE
    }

    /**
     * Shows the chat header, sets the nickname (null is allowed by the parameter type), loads the
     * portrait from imageUrl through FrescoImageHelper, and makes the whole header layout
     * clickable.
     */
    fun setChatTitle(title: String?, imageUrl: String?, onClickListener: View.OnClickListener) {
        (findCachedView(R.id.actionBarChatTitleLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.actionBarChatNicName) as TextIconView).text = title
        FrescoImageHelper.load(findCachedView(R.id.actionBarChatPortrait) as FrescoImage, imageUrl, null)
        (findCachedView(R.id.actionBarChatTitleLayout) as FrameLayout).setOnClickListener(onClickListener)
    }

    /**
     * 次右侧按钮
     */
    fun setRightTwoImage(@DrawableRes resId: Int, onClickListener: View.OnClickListener) {
        (findCachedView(R.id.actionBarRightTwoImg) as AppCompatImageView).visibility = View.VISIBLE
        (findCachedView(R.id.actionBarRightTwoImg) as AppCompatImageView).setImageResource(resId)
        (findCachedView(R.id.actionBarRightTwoImg) as AppCompatImageView).setOnClickListener(onClickListener)
    }

    /**
     * Only hides the header. Its nickname, portrait and click listener stay as last set.
     */
    fun hideChatTitle() {
        (findCachedView(R.id.actionBarChatTitleLayout) as FrameLayout).visibility = View.GONE
    }

    /**
     * Virtual dispatch sends every findCachedView call on this activity, including calls made from
     * BaseActivity, to this map rather than to the base one.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
