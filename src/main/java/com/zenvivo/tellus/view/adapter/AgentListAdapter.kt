/*
 * RecyclerView adapter for a list of agents with a fixed title row, one highlighted header card
 * and plain item rows. setAgents replaces the backing list wholesale. Position 0 is the title,
 * position 1 shows agents[0] as a header with its cover as the background, and later positions
 * show agents[position - 1]. Cover images load through Glide from BaseUrlProvider's base URL
 * joined with each agent's path. Row clicks log an analytics event with the agent id and open the
 * agent's jumpUrl, while the title row's add button opens the card share guide page.
 */
package com.zenvivo.tellus.view.adapter

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api2.AssistantApi
import app.api2.BaseUrlProvider
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.assistant.AgentBean
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import android.graphics.drawable.Drawable
import app.util2.AppRouter
import app.util2.setDebouncedClickListener

class AgentListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own copy: setAgents copies elements in, so later changes to the caller's list
     * do not reach it.
     */
    private val agents = mutableListOf<AgentBean>()

    @SuppressLint("NotifyDataSetChanged")
    fun setAgents(agentList: List<AgentBean>) {
        agents.clear()
        agents.addAll(agentList)
        notifyDataSetChanged()
    }


    /**
     * The type depends only on position. With three agents, positions 0, 1, 2 and 3 give title,
     * header, item, item.
     */
    override fun getItemViewType(position: Int): Int {
       return when (position) {
            0 -> TYPE_TITLE
            1 -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_agent_title, parent, false)
                // Debounced so repeated taps do not open the page several times.
                view.findViewById<View>(R.id.add_new_agent).setDebouncedClickListener {
                    AnalyticsTracker.trackClick(AnalyticsEvent.addAgentClick())
                    AppRouter.openWebPage(
                        context,
                        AssistantApi.getCardShareGuideUrl(),
                        "",
                        1
                    )
                }
                TitleViewHolder(view)
            }
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_agent_header, parent, false)
                val viewHolder = HeaderViewHolder(view)
                // The position is read at click time because holders are recycled. The index check
                // ignores clicks while the holder is detached (adapterPosition -1 gives index -2)
                // or after the list has shrunk.
                viewHolder.itemView.setOnClickListener {
                    if (viewHolder.adapterPosition - 1 in agents.indices) {
                        val agent = agents[viewHolder.adapterPosition - 1]
                        val data = mutableMapOf<String, Any>().apply {
                            put("itemId", agent.id ?: "")
                        }
                        AnalyticsTracker.trackClick(AnalyticsEvent.agentItemClick(), data)
                        AppRouter.openWebPage(context, agents[viewHolder.adapterPosition - 1].jumpUrl, "", 1)
                    }
                }
                viewHolder
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_agent, parent, false)
                val viewHolder = ItemViewHolder(view)
                viewHolder.itemView.setOnClickListener {
                    // Item rows use the same shifted lookup as the header, so a tap on position 4
                    // opens agents[3].
                    if (viewHolder.adapterPosition - 1 in agents.indices) {
                        val agent = agents[viewHolder.adapterPosition - 1]
                        val data = mutableMapOf<String, Any>().apply {
                            put("itemId", agent.id ?: "")
                        }
                        AnalyticsTracker.trackClick(AnalyticsEvent.agentItemClick(), data)
                        AppRouter.openWebPage(context, agents[viewHolder.adapterPosition - 1].jumpUrl, "", 1)
                    }
                }
                viewHolder
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The title row has no agent data, so it gets no binding.
        when (holder.itemViewType) {
            TYPE_HEADER -> {
                bindHeader(holder, position)
            }
            TYPE_ITEM -> {
                bindItem(holder, position)
            }
        }
    }


    // Uses the loaded cover image as the header's background
    class BackgroundTarget(view: ConstraintLayout) : ViewTarget<View, Drawable>(view) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // current gives the drawable actually in use, which is the resource itself for a plain
            // image.
            view.background = resource?.current
        }

    }

    private fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HeaderViewHolder).apply {
            // The header loads its cover into the ConstraintLayout background instead of an
            // ImageView, so the text stays drawn on top of the image.
            Glide.with(context)
                .load(BaseUrlProvider.getBaseUrl() + agents[position - 1].coverImageUrl)
                .into(BackgroundTarget(layout))
            titleView.text = agents[position - 1].name
            contentView.text = agents[position - 1].description
        }
    }

    private fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).apply {
            // Same shifted index as the click handlers: position 2 binds agents[1].
            Glide.with(context)
                .load(BaseUrlProvider.getBaseUrl() + agents[position - 1].coverImageUrl)
                .into(imageView)
            titleView.text = agents[position - 1].name
            contentView.text = agents[position - 1].description
        }
    }


    // The first position is the title row, so agents are shifted by one
    override fun getItemCount(): Int = agents.size + 1


    /**
     * View lookups run once per inflation and are reused on each rebind.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_item_image)
        val titleView: TextView = itemView.findViewById(R.id.tv_item_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_item_content)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.cl_header_agent)
        val titleView: TextView = itemView.findViewById(R.id.tv_header_title)
        val contentView: TextView = itemView.findViewById(R.id.tv_header_content)

    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * These values must match the cases in getItemViewType and onCreateViewHolder; any other type
     * throws.
     */
    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2


    }

}
