/*
 * Shows a popup window whose content is a vertical list of age options, built once when the object
 * is constructed. The list and listener go straight to AgeListAdapter, so a tapped row reports its
 * id and title through CategorySelectedListener, and this class keeps no selection itself.
 */
package com.talretra.ui.add_cattle.optiondropdown

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talretra.R
import com.talretra.data.model.addcattleoptions.AgeItem

class AgeDropDown(var context: Context,var ageList: List<AgeItem>?,var categorySelectedListener: CategorySelectedListener): PopupWindow() {

    init {
        setupRecyclerView()
    }


    private fun setupRecyclerView(){
        val contentView: View = LayoutInflater.from(context).inflate(
            R.layout.layout_popup_window,null
        )

        val list = contentView.findViewById<RecyclerView>(R.id.rvCategory)
        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        list.adapter = AgeListAdapter(ageList, categorySelectedListener)

        this.contentView = contentView

    }

    /**
     * Either argument may be null, since the adapter reads both through safe calls on the list
     * entry.
     */
    interface CategorySelectedListener {
        fun onCategorySelected(id: Int?,title: String?)
    }



}
