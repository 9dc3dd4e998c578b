/*
 * Feeds a list of AgeItem into a RecyclerView, one row per item showing its title, and forwards a
 * tap on a row to the dropdown's listener with that item's id and title.
 */
package com.talretra.ui.add_cattle.optiondropdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talretra.R
import com.talretra.data.model.addcattleoptions.AgeItem

class AgeListAdapter(var ageList: List<AgeItem>?, var categorySelectedListener: AgeDropDown.CategorySelectedListener): RecyclerView.Adapter<AgeListAdapter.AgeListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeListViewHolder {
        return AgeListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_option_content, parent, false)
        )
    }

    override fun getItemCount(): Int {
       // The list must be non-null by the time the RecyclerView asks for the count, and an empty
       // list gives zero rows.
       return ageList!!.size
    }

    override fun onBindViewHolder(holder: AgeListViewHolder, position: Int) {
        holder.bindValuesContent(ageList?.get(position))
        // Each bind of a recycled row replaces its click listener, so a tap reports the position
        // bound last, and the id or title is null if the entry or its field is.
        holder.options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                categorySelectedListener.onCategorySelected(ageList?.get(position)?.id, ageList?.get(position)?.title)
            }
        })
    }

    class AgeListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val options: TextView = itemView.findViewById(R.id.tvOptions)


        fun bindValuesContent(ageItem: AgeItem?) {
            options.text = ageItem?.title
        }
    }
}
