/*
 * Shows the cattle list screen. On creation it builds a HomePresenter with itself as the view and
 * asks it to load the list; results come back through the HomeView.View callbacks. A non-empty
 * reply hides the loader and empty text and installs a new HomeAdapter, while an empty reply shows
 * the empty text instead. Deletes confirmed in the adapter pass through this fragment to the
 * presenter.
 */
package com.talretra.ui.home

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talretra.R
import com.talretra.data.model.addcattle.AddCattleBean
import com.talretra.data.model.cattlelist.CattleListBean
import kotlinx.android.synthetic.main.fragment_home_layout.view.*

class HomeFragment : Fragment(), HomeView.View {
    private var mPresenter: HomePresenter? = null
    private var mAdapter:HomeAdapter?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View? {

        val root = inflater.inflate(R.layout.fragment_home_layout, container, false)
        // The presenter must exist before the request below, because its reply calls back into
        // this fragment.
        mPresenter = HomePresenter(this@HomeFragment)
        val mCattleList:RecyclerView = root.findViewById(R.id.cattle_recyclerview)
        mCattleList.layoutManager = LinearLayoutManager(activity)
        mPresenter?.getCatlleList(this@HomeFragment)
        return root
    }

    override fun onSuccess(body: CattleListBean?) {

        // Both body and its data must be non-null here, or this line throws.
        if (body!!.data!!.size > 0) {
            // The safe calls make these updates do nothing, and the list is not shown, if the
            // fragment has left its activity when the reply arrives.
            view?.cattle_recyclerview?.visibility=View.VISIBLE
            view?.empty_text?.visibility=View.GONE
            view?.mLoader?.visibility=View.GONE
            // A new adapter is built for each reply and holds that reply's own list, so deletions
            // edit that list directly.
            mAdapter = HomeAdapter(activity ?: return, body.data!!,this)
            view?.cattle_recyclerview?.adapter = mAdapter
            Log.e("CATTA", "" + Gson().toJson(body.data))
        } else {
            view?.mLoader?.visibility=View.GONE
            view?.empty_text?.visibility=View.VISIBLE
            view?.cattle_recyclerview?.visibility=View.GONE
        }
    }

    // Only logs. The adapter has already removed the row before this reply arrives.
    override fun onDeleteSuccess(body: AddCattleBean?) {
        Log.e("delete","success")
    }

    // Hides the loader but leaves the list and the empty text as they were. The toast is skipped
    // when there is no activity.
    override fun onError(message: String) {
        view?.mLoader?.visibility=View.GONE
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    // Called by the adapter after the user confirms a delete.
    override fun delete(id: Int?) {
        mPresenter?.deleteItem(id)
    }
}
