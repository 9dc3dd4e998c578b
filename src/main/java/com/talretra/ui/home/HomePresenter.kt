/*
 * Runs the home screen's two network calls, listing cattle and deleting one. Each call sends the
 * stored "token" preference as the access token and reports its result to mView. Calls are
 * enqueued, so they return at once and the callbacks run later. A 2xx response goes to the success
 * callback, while other statuses and transport failures go to onError.
 */
package com.talretra.ui.home

import android.util.Log
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.data.model.addcattle.AddCattleBean
import com.talretra.data.model.cattlelist.CattleListBean
import com.talretra.data.webservice.RestServiceBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePresenter(var mView: HomeView.View) : HomeView.Presenter {
    override fun getCatlleList(homeFragment: HomeFragment) {
        // Read on every call, so a token saved later is used by the next request.
        val access_token=Prefs.getString("token","")
        RestServiceBuilder.getApiService().getAllCattles(access_token).enqueue(object : Callback<CattleListBean> {
            override fun onResponse(call: Call<CattleListBean>, response: Response<CattleListBean>) {
                // isSuccessful means an HTTP code in 200–299. Any other code passes the status
                // message to onError.
                if (response.isSuccessful)
                    mView.onSuccess(response.body())
                else
                    mView.onError(response.message())
                // Runs after both branches. On a successful response errorBody is null.
                Log.e("ERRROR", "" + Gson().toJson(response.errorBody()))
            }

            override fun onFailure(call: Call<CattleListBean>, t: Throwable) {
                // A failure without a message is shown by its name.
                mView.onError(t.message ?: t.toString())
                Log.e("ERRRO1", "" + t.message)
            }
        })
    }

    override fun deleteItem(id: Int?) {
        val access_token=Prefs.getString("token","")
        // A null id becomes the text "null" through toString.
        RestServiceBuilder.getApiService().deleteCattle(access_token,id.toString()).enqueue(object : Callback<AddCattleBean> {
            override fun onResponse(call: Call<AddCattleBean>, response: Response<AddCattleBean>) {
                if (response.isSuccessful)
                    mView.onDeleteSuccess(response.body())
                else
                    mView.onError(response.message())
                Log.e("ERRROR", "" + Gson().toJson(response.errorBody()))
            }

            override fun onFailure(call: Call<AddCattleBean>, t: Throwable) {
                mView.onError(t.message ?: t.toString())
                Log.e("ERRRO1", "" + t.message)
            }
        })
    }

}
