/*
 * Hosts a guide banner whose pages come from a list, with an indicator and a next button.
 * setupBanner wires the adapter, the indicator and the listeners, and the page listener and the
 * button share pageIndex, so the button text and the next step follow the visible page.
 */
package com.zenvivo.tellus.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.util2.ResourceUtils
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.BannerDataBean
import com.zenvivo.tellus.databinding.BannerDataViewBinding
import com.zenvivo.tellus.view.adapter.GuideBannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import cache.AppContext

class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating attaches the layout to this view, so it happens once, on the first access from any
     * method below.
     */
    private val bindingLazy = lazy {
        BannerDataViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding by bindingLazy;
    /**
     * Last selected page position, written by the page listener and advanced by the tvNext click.
     */
    private var pageIndex = 0;

    fun setupBanner(activity: Activity, dataList: List<BannerDataBean>) {
        val banner = binding.banner
        banner.setAdapter(GuideBannerAdapter(dataList) {
            AppContext.startLoginActivity(activity)
        })
        banner.setIndicator(binding.indicator, false)
        // Starts on page 0, which matches the initial pageIndex.
        banner.setStartPosition(0)
        binding.banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // With three items, position 2 gets the active-now text and positions 0 and 1 get the
            // continue text.
            override fun onPageSelected(position: Int) {
                if (position == dataList.size - 1) {
                    binding.tvNext.text = ResourceUtils.getString(R.string.guide_btn_active_now, activity)
                } else {
                    binding.tvNext.text = ResourceUtils.getString(R.string.hi_call_continue, activity)
                }
                pageIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        binding.tvNext.setDebouncedClickListener {
            if (pageIndex == dataList.size - 1) {
                AppContext.startLoginActivity(activity)
            }
            binding.banner.setCurrentItem(++pageIndex)
        }
    }

    fun setBannerHeight(height: Int) {
        binding.banner.layoutParams =
            (binding.banner.layoutParams as? LinearLayout.LayoutParams)?.apply {
                this.height = height
            }
    }

    fun setIndicatorHeight(height: Int) {
        // Has no effect when the banner has no indicator config yet.
        binding.banner.indicatorConfig?.setHeight(height)
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        // Adds to the listener set in setupBanner rather than replacing it; a null listener is
        // ignored.
        listener?.let {
            binding.banner.addOnPageChangeListener(it)
        }
    }
}
