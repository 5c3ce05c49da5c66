/*
 * A frame layout that inflates the user_avatar layout into itself and loads an avatar URL into its
 * giUserPortrait image, caching that view after its first lookup.
 */
package com.evtanix.common.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.evtanix.common.R
import com.evtanix.common.image.FrescoImage
import com.evtanix.common.image.FrescoImageHelper
import com.evtanix.common.utils.FileUtil

/**
 * 展示用户头像的View
 **/
class  UserAvatar : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context,attrs, defStyleAttr)
    }

    //初始化
    private fun initView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.user_avatar, this)
    }

    fun loadAvatar(uri: String?){
        // An invalid URL is ignored and the current image stays; a valid one is first evicted from
        // Fresco's image pipeline caches so the load fetches it again instead of reusing a stored
        // copy.
        if(FileUtil.isValidUrl(uri)){
            Fresco.getImagePipeline().evictFromCache(Uri.parse(uri))
            // The layout must hold a FrescoImage with this id; otherwise the cast throws.
            val avatarImage = findCachedView(R.id.giUserPortrait) as FrescoImage
            FrescoImageHelper.load(avatarImage,uri)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val _viewCache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

        return _viewCache[id] ?: findViewById<View>(id).also { _viewCache[id] = it }
    }
}
