/*
 * Shows a popup whose content is a vertical list of post office entries and reports the tapped
 * entry's text to the listener. The list and its adapter are built once in init, so assigning a
 * new addressList afterwards does not change what the popup shows.
 */
package com.talretra.ui.add_cattle

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talretra.R
import com.talretra.data.model.address.PostOfficeItem

class AddressDropDown(var context: Context, var addressList: List<PostOfficeItem>?, var categorySelectedListener: CategorySelectedListener) : PopupWindow() {

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val inflater = LayoutInflater.from(context)
        val popUpView = inflater.inflate(R.layout.layout_popup_window, null)
        val rvPopUp = popUpView.findViewById<RecyclerView>(R.id.rvCategory)
        // Fixed size lets the RecyclerView skip re-measuring itself when items change, because its
        // size does not depend on its content.
        rvPopUp.setHasFixedSize(true)
        rvPopUp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvPopUp.adapter = AgeListAdapter(addressList, categorySelectedListener)
        contentView = popUpView;
    }

    interface CategorySelectedListener {
       /**
        * Receives the entry's toString text, or null when the entry is null.
        */
       fun onCategorySelected(title: String?)
    }
}
