/*
 * Drives the add-cattle screen by making Retrofit calls and pushing their results into the view.
 * Construction calls initView and then starts the options request, so the view must be ready to
 * accept its setters as soon as the presenter exists. Each request runs through enqueue and ends
 * in one callback. A successful HTTP response goes to the matching view method, an unsuccessful
 * one goes to onError with the status message, and a transport failure goes to onError with the
 * throwable's text. The saved token is read from preferences again on each authenticated call
 * rather than kept in a field.
 */
package com.talretra.ui.add_cattle

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs
import com.talretra.data.model.addcattle.AddCattleBean
import com.talretra.data.model.addcattleoptions.AddCattleOptions
import com.talretra.data.model.address.Address
import com.talretra.data.model.imageupload.ImageUploadBean
import com.talretra.data.webservice.RestServiceBuilder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view is a public var, so every callback reports to whichever view is assigned when the
 * response arrives, not the one present when the call was enqueued.
 */
class AddCattlePresenter(context: Context, var view: AddCattleView.View) : AddCattleView.Presenter {
    init {
        // initView runs before the request is started, so the screen is set up before any option
        // setter can be called.
        view.initView()
        getAllCattleOptions()
    }

    private fun getAllCattleOptions() {
        // Fetches every dropdown list in one request, authenticated with the saved token, or an
        // empty one when none is stored.
        val token = Prefs.getString("token", "")
        val call: Call<AddCattleOptions> = RestServiceBuilder.getApiService().getAddCattleOptions(token)
        call.enqueue(object : Callback<AddCattleOptions> {
            override fun onResponse(call: Call<AddCattleOptions>, response: Response<AddCattleOptions>) {
                if (response.isSuccessful) {
                    // A successful status with an empty body still reaches splitOptions, which
                    // then passes null to every setter.
                    splitOptions(response.body())
                } else {
                    view.onError(response.message())
                }
                Log.e("ERRROR", Gson().toJson(response.errorBody()))
            }

            override fun onFailure(call: Call<AddCattleOptions>, t: Throwable) {
                // A throwable without a message is shown by its name.
                view.onError(t.message ?: t.toString())
                Log.e("ERRRO1", "" + t.message)
            }
        })
    }
    
    /**
     * Fans one options response out into eight view setters. A missing body, a missing data object
     * or a single absent list each become null for the affected setters, so the view must accept
     * null lists.
     */
    private fun splitOptions(addCattleOption: AddCattleOptions?) {

        view.setDistrict(addCattleOption?.data?.district)
        view.setMilkYield(addCattleOption?.data?.milk_yield)
        view.setPriceRange(addCattleOption?.data?.price_range)
        view.setCattleColor(addCattleOption?.data?.color)
        view.setCalvingList(addCattleOption?.data?.calving)
        view.setAgeList(addCattleOption?.data?.age)
        view.setBreedList(addCattleOption?.data?.breeds)
        view.setCattleCategory(addCattleOption?.data?.cattle_category)

    }

    override fun validateAllField() {
    }

    override fun getAllLocations(pincode: String) {

        // The pincode lookup uses a separate location service, sends no token, and passes the
        // pincode through as given.
        val call: Call<List<Address>> = RestServiceBuilder.getLocationApiService().getLocation(pincode)
        call.enqueue(object : Callback<List<Address>> {
            override fun onResponse(call: Call<List<Address>>, response: Response<List<Address>>) {
                if (response.isSuccessful) {
                    view.setLocations(response.body()!!)
                } else {
                    view.onError(response.message())
                }
                Log.e("ERRROR", Gson().toJson(response.errorBody()))
            }

            override fun onFailure(call: Call<List<Address>>, t: Throwable) {
                view.onError(t.message ?: t.toString())
                Log.e("ERRRO1", "" + t.message)
            }
        })
    }

    /**
     * Sends the form fields as a string-to-string map, so the caller must already have turned
     * every value into text. The result comes back through onSuccess or onError.
     */
    override fun addCattle(params: HashMap<String, String>) {
        Log.e("PARAMS", "" + params.toString())
        Log.e("PARAMMMMMM", "" + Gson().toJson(params))
        val token = Prefs.getString("token", "")
        // Uses the same saved token as the options and upload calls.
        val call: Call<AddCattleBean> = RestServiceBuilder.getApiService().AddCattle(token,params)
        call.enqueue(object : Callback<AddCattleBean> {
            override fun onResponse(call: Call<AddCattleBean>, response: Response<AddCattleBean>) {
                if (response.isSuccessful) {
                    view.onSuccess(response.body()!!)
                } else {
                    view.onError(response.message())
                }
                Log.e("SUCCESS", Gson().toJson(response.body()))
                Log.e("ERROR", Gson().toJson(response.errorBody()))
            }

            override fun onFailure(call: Call<AddCattleBean>, t: Throwable) {
                view.onError(t.message ?: t.toString())
                Log.e("ERROR!1", "" + t.message)
            }
        })
    }

    override fun uploadImage(imageFile: File) {
        // The file goes out as a multipart part named image, carrying the file's own name and a
        // wildcard media type, so no specific image type is declared to the server.
        val requestFile = RequestBody.create(MediaType.parse("*/*"), imageFile)
        val body = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)

        val token = Prefs.getString("token", "")
        // On success the view receives the parsed upload bean through ImageUploadSuccess. On
        // failure, onError is called the same way as for the other requests.
        val call: Call<ImageUploadBean> = RestServiceBuilder.getApiService().uploadImage(token,body)
        call.enqueue(object : Callback<ImageUploadBean> {
            override fun onResponse(call: Call<ImageUploadBean>, response: Response<ImageUploadBean>) {
                if (response.isSuccessful) {
                    view.ImageUploadSuccess(response.body()!!)
                } else {
                    view.onError(response.message())
                }
                Log.e("ERRROR", Gson().toJson(response.errorBody()))
            }

            override fun onFailure(call: Call<ImageUploadBean>, t: Throwable) {
                view.onError(t.message ?: t.toString())
                Log.e("ERRRO1", "" + t.message)
            }
        })

    }

    private fun getImageByte(file_path: String): ByteArray {
        val file = File(file_path)
        val size = file.length().toInt()
        val bytes = ByteArray(size)
        try {
            val stream = FileInputStream(file)
            stream.read(bytes)
            stream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bytes
    }
}
