/*
 * Feeds a RecyclerView with cattle rows, one per entry in the data list, showing the first image,
 * breed, price and farmer name. Each row's delete icon opens a Yes/No dialog. Choosing Yes passes
 * the item's id to mView.delete, removes the entry from the list, and redraws every row. The list
 * is the same object the caller passed in, so removals here also change the caller's list.
 */
package com.talretra.ui.home

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talretra.R
import com.talretra.data.model.cattlelist.Datum
import kotlinx.android.synthetic.main.cattle_list_item_layout.view.*

class HomeAdapter(private val mActicity: Activity, var data: MutableList<Datum?>, var mView: HomeView.View) : RecyclerView.Adapter<HomeAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cattle_list_item_layout,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.btn_more.setOnClickListener{ }
        // Each item must have a non-null images list. Only the first image's avatar_url is shown;
        // with an empty list the row's earlier load is cleared.
        if (data[position]?.images!!.size>0){
            // Glide.with(activity) ties the load to that activity's lifecycle. The placeholder
            // shows while loading and also on error. DiskCacheStrategy.ALL keeps both the source
            // and the transformed image on disk.
            Glide.with(mActicity)
                    .load(data[position]?.images!![0]?.avatar_url)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.cattle_image!!)
        } else {
            Glide.with(mActicity).clear(holder.cattle_image!!)
        }

        holder.cattledelete?.setOnClickListener {
            // The dialog's choice is matched by its label text below, so these strings and the
            // ones in the when branches must stay identical.
            val options = arrayOf<CharSequence>("Yes", "No")

            val builder = AlertDialog.Builder(mActicity)
            builder.setTitle("Are you sure want to delete?")
            builder.setItems(options, DialogInterface.OnClickListener { dialog, item ->
                when {
                    options[item] == "Yes" ->{
                        // The server delete is only requested here. The row is removed locally
                        // right away, without waiting for the reply.
                        mView.delete(data[position]!!.id)
                        data.removeAt(position)
                        // Rebinds every row, so later rows pick up their shifted positions in new
                        // click listeners.
                        notifyDataSetChanged()
                    }
                    options[item] == "No" ->dialog.dismiss()} })
            builder.show()
        }

        // A null price prints as text, e.g. "Price: null/-". The next two lines use !!, so a null
        // item throws there.
        holder.cattile_price!!.text="Price: ${data[position]?.price}/-"
        holder.cattleBreed!!.text=data[position]!!.breed
        holder.mfarmerName!!.text="Farmer: ${data[position]!!.farmer_name}"
    }

    // Holds the row's views, looked up once when the holder is created so binding does no view
    // lookups.
    inner class MyViewHolder(view: View):RecyclerView.ViewHolder(view) {
        var cattle_image:ImageView?=null
        var cattleBreed:TextView?=null
        var cattile_price:TextView?=null
        var mfarmerName:TextView?=null
        var cattledelete:ImageView?=null
        val btn_more:Button = view.findViewById(R.id.btn_more)

        init {
            cattle_image=view.cattle_image
            cattleBreed=view.cattle_breed
            cattile_price=view.cattile_price
            mfarmerName=view.farmer_name
            cattledelete=view.img_delete

        }
    }

    // Null entries are counted too, so each one still reaches onBindViewHolder.
    override fun getItemCount(): Int {
        return data.size
    }
}
