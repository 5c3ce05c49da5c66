/*
 * Binds a list of CarrierData to rows that show each name, styled by its isSelect flag. Tapping a
 * row runs selectItem, which makes that entry the selected one, redraws every row, then reports
 * the tap to the listener. The owner replaces the public list directly and calls
 * notifyDataSetChanged itself.
 */
package com.zenvivo.tellus.view.activity.call.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.CarrierData
import com.zenvivo.tellus.databinding.ItemCarrierBinding

import app.util2.ResourceUtils

import listener.ItemClickListener

class SelectCarrierAdapter (
    private val context: Context,
    private val listener: ItemClickListener<CarrierData>?,
    var carriers: MutableList<CarrierData>?
) : RecyclerView.Adapter<SelectCarrierAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemCarrierBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemCarrierBinding = ItemCarrierBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return carriers?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val textView = holder.binding.text

        carriers?.get(position)?.let {
            if (it.isSelect) {
                textView.setBackgroundResource(R.drawable.bg_carrier_select)
                textView.setTextColor(ResourceUtils.getColor(R.color.main_color_1876FF))
            } else {
                textView.setBackgroundResource(R.drawable.bg_carrier_unselect)
                textView.setTextColor(ResourceUtils.getColor(R.color.text_one_color_88000000))
            }

            textView.text = it.name
            
            // The click lambda captures this item and the position from this bind.
            holder.binding.text.setOnClickListener { view: View? ->
                selectItem(it, position, view)
            }
        }
    }

    /**
     * Clearing every flag first leaves only the tapped entry marked. For example, tapping row 2
     * after row 0 unmarks row 0, then marks row 2. The adapter is notified before the listener
     * runs, so the new highlight is queued even if the listener finishes the screen.
     */
    private fun selectItem(carrier: CarrierData, position: Int, view: View?) {
        carriers?.forEach {
            it.isSelect = false
        }

        carrier.isSelect = true

        notifyDataSetChanged()
        listener?.onItemClick(position, carrier)
    }
}
