/*
 * Binds a list of banner entries into a ViewPager that appears to scroll without end. The adapter
 * reports Integer.MAX_VALUE pages and maps each page back into the list by modulo. The pager
 * starts near the middle, on a page that maps to the first entry. bindData ignores null or empty
 * data. Otherwise it stores the list in bannerInfoResps, which the inner adapter reads for every
 * page, and sets up the line indicator, a card transformer and three offscreen pages. Tapping any
 * page opens voice collection.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evtanix.common.AppHolder
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.image.FrescoImageHelper
import com.evtanix.common.utils.DensityUtils
import com.evtanix.common.utils.FileUtil
import com.zenvivo.accompany.module.main.bean.BannerInfoResp
import com.zenvivo.accompany.module.main.transformer.CardPageTransformer
import com.zenvivo.accompany.module.mine.UserManager
import com.zenvivo.accompany.module.voice.collection.VoiceCollectionLauncher
import com.zenvivo.tellus.R
import kotlinx.android.synthetic.main.main_banner_item.view.*
import kotlinx.android.synthetic.main.vh_main_banner.view.*

/**
 *  首页banner
 * */
@ViewHolderLayout(R.layout.vh_main_banner)
class VHMainBanner(itemView: View) : BaseViewHolder(itemView) {

    private var bannerInfoResps: ArrayList<BannerInfoResp>? = null

    override fun bindData(position: Int, data: Any?, context: Context?) {
        renderBanner(data, context)
    }

    private fun renderBanner(data: Any?, context: Context?) {
        if (data == null) {
            return
        }

        bannerInfoResps = data as? ArrayList<BannerInfoResp>

        // Returning here also keeps innerPosition from dividing by a zero size.
        if (bannerInfoResps == null || bannerInfoResps!!.size == 0) {
            return
        }

        itemView.vpBanner.adapter = BannerPagerAdapter(context)
        itemView.vpiLine.setViewPager(itemView.vpBanner, bannerInfoResps!!.size)
        itemView.vpBanner.offscreenPageLimit = 3

        val margin = DensityUtils.dp2px(1f)
        // Example: if margin is 3 px on a 1080 px screen, rate = 1 - 48/(1080 - 96) ≈ 0.951.
        val rate = 1 - (16f * margin / (DensityUtils.getScreenWidth() - margin * 32))
        itemView.vpBanner.setPageTransformer(true, CardPageTransformer(rate, 0.9f))

        // 从中间位置开始，使banner可以左右无限滑动
        val m = Integer.MAX_VALUE / 2 / bannerInfoResps!!.size
        itemView.vpBanner.setCurrentItem(m * bannerInfoResps!!.size, false)
    }

    // Maps an adapter page to a list index, so page 1073741824 with 3 entries gives index 1.
    private fun innerPosition(position: Int) = position % bannerInfoResps!!.size

    inner class BannerPagerAdapter(val context: Context?) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        /**
         * The huge count, together with innerPosition, is what lets the user keep swiping in
         * either direction.
         */
        override fun getCount() = Integer.MAX_VALUE

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(AppHolder.getApplication()).inflate(R.layout.main_banner_item, collection, false)
            val i = innerPosition(position)
            val bannerInfoResp = bannerInfoResps!![i]

            FrescoImageHelper.load(view.fiBg, bannerInfoResp?.imgUrl)

            // Falls back to the signed-in user's nickname when the entry has none.
            view.tvNick.text = if (FileUtil.isEmpty(bannerInfoResp?.nickName)) UserManager.getUserInfo().nickName else bannerInfoResp?.nickName
            view.tvLevel.text = "目前等级：${bannerInfoResp?.level ?: ""}"
            view.tvContent.text = bannerInfoResp?.content ?: ""

            view.setOnClickListener {
                VoiceCollectionLauncher.launch(context!!)
            }
            // The view is both added to the container and returned as the key that
            // isViewFromObject compares by identity.
            collection.addView(view)
            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, obj: Any) {
            collection.removeView(obj as View)
        }

    }
}
