/*
 * Shows a three-page introductory banner and then records in shared preferences that the guide has
 * been shown. The base activity gets the layout through getBinding, and initData fills the banner,
 * picking Chinese or English artwork for each page while titles and text come from string
 * resources.
 */
package com.zenvivo.tellus.view.activity

import app.screen.ScreenHelper
import storage.SpHelper
import app.locale.LanguageInfo
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.BannerDataBean
import com.zenvivo.tellus.databinding.ActivityGuideBinding
import com.zenvivo.tellus.view.base.BaseBindingActivity

class GuideActivity : BaseBindingActivity<ActivityGuideBinding>() {

    private var binding: ActivityGuideBinding? = null

    /**
     * Inflates a new binding on every call and keeps it in the field so initData can reach the
     * banner view.
     */
    override fun getBinding(): ActivityGuideBinding {
        binding = ActivityGuideBinding.inflate(layoutInflater)
        return binding!!
    }

    override fun initData() {
        val language = LanguageInfo.getLanguage3()
        // Only an exact "zh" result picks the Chinese images; any other value falls back to the
        // English ones.
        val isZh = language == "zh"

        binding?.bannerView?.setupBanner(
            this, listOf(
                BannerDataBean(
                    if (isZh) R.drawable.icon_guide_zh_one else R.drawable.icon_guide_en_one,
                    R.string.guide_title_one,
                    R.string.guide_content_one
                ),
                BannerDataBean(
                    if (isZh) R.drawable.icon_guide_zh_two else R.drawable.icon_guide_en_two,
                    R.string.guide_title_two,
                    R.string.guide_content_two
                ),
                BannerDataBean(
                    if (isZh) R.drawable.icon_guide_zh_three else R.drawable.icon_guide_en_three,
                    R.string.guide_title_three,
                    R.string.guide_content_three

                )
            )
        )

        // Mark the guide as shown
        SpHelper.putBoolean("hc_sp_info", "is_show_guide", false)
    }

    /**
     * Switches the window to full screen as a side effect and reports mode 1 to the base class.
     */
    override fun getStatusBarMode(): Int {
        ScreenHelper.setFullScreen(this)
        return 1
    }
}
