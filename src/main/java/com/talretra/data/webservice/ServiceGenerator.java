package com.talretra.data.webservice;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The two base URLs are the settings of where the society's API and
 * the pincode service are; both point at the backend stand-in (stubs/backend) on this machine.
 */
public class ServiceGenerator {

    public static String API_BASE_URL = "http://localhost:8080/";
    public static String LOCATION_BASE_URL = "http://localhost:8080/";

    public static <S> S creatService(Class<S> serviceClass) {
        return retrofit(API_BASE_URL).create(serviceClass);
    }

    public static <S> S creatLocationService(Class<S> serviceClass) {
        return retrofit(LOCATION_BASE_URL).create(serviceClass);
    }

    /**
     * Replies are handed to the main thread, where the callbacks touch the views.
     */
    private static Retrofit retrofit(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
