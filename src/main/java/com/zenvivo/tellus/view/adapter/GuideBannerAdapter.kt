/*
 * Banner adapter for the guide pages. Each BannerDataBean supplies an image resource, a title and
 * content for one page, bound into a view-binding layout. Every page has a skip control that calls
 * the caller's skipListener.
 */
package com.zenvivo.tellus.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvivo.tellus.bean.BannerDataBean
import com.zenvivo.tellus.databinding.ItemGuideBannerBinding
import com.youth.banner.adapter.BannerAdapter
import app.util2.setDebouncedClickListener

class GuideBannerAdapter(datas: List<BannerDataBean>, private val skipListener: () -> Unit) :
    BannerAdapter<BannerDataBean, GuideBannerAdapter.GuideBannerViewHolder>(datas) {
    override fun onBindView(holder: GuideBannerViewHolder?, bean: BannerDataBean?, position: Int, size: Int) {
        // A null bean leaves the holder unchanged. The skip listener is set again on each bind, so
        // a recycled page always calls the current listener.
        bean?.let {
            holder?.binding?.banner?.setImageResource(it.resId)
            holder?.binding?.title?.setText(it.title)
            holder?.binding?.content?.setText(it.content)
            holder?.binding?.skip?.setDebouncedClickListener {
                skipListener.invoke()
            }
        }

    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): GuideBannerViewHolder {
        val binding = ItemGuideBannerBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return GuideBannerViewHolder(binding)
    }

    /**
     * Holds the binding so onBindView reaches the views without lookups.
     */
    inner class GuideBannerViewHolder(val binding: ItemGuideBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
