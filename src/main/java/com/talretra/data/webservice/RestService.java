/*
 * Declares the app's HTTP endpoints as Retrofit interface methods. Retrofit generates the
 * implementation, and each method returns a Call that runs only when executed or enqueued. Paths
 * are relative, so they resolve against the base URL of the Retrofit instance that built the
 * service. Where an Authorization header is taken, the caller's token string is sent exactly as
 * passed.
 */
package com.talretra.data.webservice;

import com.talretra.data.model.addcattle.AddCattleBean;
import com.talretra.data.model.addcattleoptions.AddCattleOptions;
import com.talretra.data.model.address.Address;
import com.talretra.data.model.cattledetails.CattleDetailsBean;
import com.talretra.data.model.cattlelist.CattleListBean;
import com.talretra.data.model.imageupload.ImageUploadBean;
import com.talretra.data.model.login.Login;
import com.talretra.data.model.search.SearchBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface RestService {

    /**
     * Sends email and password as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<Login> login(@Field("email") String email, @Field("password") String password);

    @GET("api/society/cattle")
    Call<CattleListBean> getAllCattles(@Header("Authorization") String authToken);

    @GET("api/advertisement")
    Call<CattleListBean> getBannerImg();


    @GET("api/cattle/{id}")
    Call<CattleDetailsBean> getCattlesDetails(@Path("id") String id);

    @GET("pincode/{id}")
    Call<List<Address>> getLocation(@Path("id") String id);

    @GET("api/society/cattle/category")
    Call<AddCattleOptions> getAddCattleOptions(@Header("Authorization") String token);

    /**
     * Each map entry becomes one form field, so the caller's keys must match what the server
     * expects.
     */
    @FormUrlEncoded
    @POST("api/society/cattle/add")
    Call<AddCattleBean> AddCattle(@Header("Authorization") String authToken,@FieldMap HashMap<String,String> map);

    /**
     * The delete is sent as a GET request, with the id placed in the path.
     */
    @GET("api/society/cattle/{id}/destroy")
    Call<AddCattleBean> deleteCattle(@Header("Authorization") String authToken,@Path("id") String id);

    /**
     * Uses the same path as getAddCattleOptions, but the reply is parsed here into a SearchBean
     * instead.
     */
    @GET("api/society/cattle/category")
    Call<SearchBean> getCategories(@Header("Authorization") String authToken);

    /**
     * Sends the image as a single multipart part, whose name and body the caller builds.
     */
    @Multipart
    @POST("api/society/cattle/image")
    Call<ImageUploadBean> uploadImage(@Header("Authorization") String authToken, @Part MultipartBody.Part image);

}
