/*
 * Binds a list of IgnoreContactBean records to rows that show the number, a place line built from
 * province and city, the name, and a delete icon. onCreateViewHolder inflates each row once and
 * hands every delete icon the same click listener. onBindViewHolder then stores the row's contact
 * in that icon's tag, so the shared listener can find out which contact was tapped by reading the
 * clicked view's tag.
 */
package com.zenvivo.tellus.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.mine.IgnoreContactBean
import app.locale.LanguageInfo
import app.util2.ResourceUtils

class PhoneNumberAdapter(
    private val contacts: List<IgnoreContactBean>,
    private val clickListener: View.OnClickListener,
) : RecyclerView.Adapter<PhoneNumberAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView = itemView.findViewById(R.id.tv_number)
        val addressView: TextView = itemView.findViewById(R.id.tv_address)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        // The tag is replaced on every bind, so a recycled holder always carries the contact it
        // currently shows rather than an earlier one.
        holder.deleteView.tag = contact
        holder.numberView.text = contact.num

        // orEmpty maps null to "", so neither value is ever null below and every check is in
        // effect an emptiness test.
        val province: String? = contact.province.orEmpty()
        val city: String? = contact.city.orEmpty()
        // Four cases: both empty shows the "unknown" string; equal values are shown once; two
        // different non-empty values are joined with " - "; exactly one non-empty value is shown
        // alone, since the empty one adds "".
        holder.addressView.text = when {
            province.isNullOrEmpty() && city.isNullOrEmpty() -> ResourceUtils.getString(R.string.mine_add_contact_unknown)

            else ->
                when {
                    // Equal values reach here only when non-empty (both empty was caught above),
                    // e.g. province "Beijing" and city "Beijing" give "Beijing".
                    province.toString() == city.toString() ->
                        province.toString()

                    // Join order depends on the language: for zh, ko and ja, province "Guangdong"
                    // and city "Shenzhen" give "Guangdong - Shenzhen"; any other language gives
                    // "Shenzhen - Guangdong".
                    province.toString().isNotEmpty() && city.toString().isNotEmpty() ->
                        when (LanguageInfo.getLanguage3()) {
                            "zh", "ko", "ja" -> "$province - $city"

                            else -> "$city - $province"
                        }

                    else -> ((if (province.toString().isEmpty()) "" else province.toString()) +
                            (if (city.toString().isEmpty()) "" else city.toString()))
                }
        }
        // A null or empty name clears the name view.
        if (!contact.name.isNullOrEmpty()) {
            holder.nameView.text = contact.name
        } else {
            holder.nameView.text = ""
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_phone_number, parent, false)
        val viewHolder = ViewHolder(view)
        // The listener is attached once per holder rather than on every bind, because the row's
        // identity travels in the tag set by onBindViewHolder.
        viewHolder.deleteView.setOnClickListener(clickListener)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return contacts.size
    }
}
