/*
 * Binds a nullable list of post office entries to single-text rows and forwards taps to the
 * dropdown's listener. A null list counts as empty, so no rows are shown and no lookups happen.
 */
package com.talretra.ui.add_cattle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talretra.R
import com.talretra.data.model.address.PostOfficeItem

class AgeListAdapter(var addressList: List<PostOfficeItem>?, var categorySelectedListener: AddressDropDown.CategorySelectedListener) : RecyclerView.Adapter<AgeListAdapter.AgeListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeListViewHolder {
        return AgeListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option_content, parent, false))
    }

    override fun getItemCount(): Int {
        return addressList?.size?: 0
    }

    /**
     * The click listener is replaced on every bind, so a recycled row reports the entry it was
     * most recently bound to.
     */
    override fun onBindViewHolder(holder: AgeListViewHolder, position: Int) {
        holder.bindValuesContent(addressList?.get(position))
        holder.options.setOnClickListener {
            // Passes the same toString text the row displays, so the listener gets exactly the
            // label the user tapped.
            categorySelectedListener.onCategorySelected(addressList?.get(position)?.toString())
        }
    }


    class AgeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val options = itemView.findViewById<TextView>(R.id.tvOptions)
        fun bindValuesContent(postOfficeItem: PostOfficeItem?) {
            // A null entry sets null text, which a TextView shows as empty rather than as the word
            // null.
            options.text = postOfficeItem?.toString()
        }
    }
}
