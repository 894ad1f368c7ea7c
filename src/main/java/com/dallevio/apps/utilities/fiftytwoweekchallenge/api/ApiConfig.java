/*
 * Declares a Retrofit endpoint that sends feedback as a GET request. All of its data travels as
 * URL query parameters, and the reply is parsed into a ResponseModel.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.api;

import com.dallevio.apps.utilities.fiftytwoweekchallenge.model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiConfig {

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL.
     */
    @GET("/v1/firebase/feedback/json/post")
    Call<ResponseModel> sendMail(@Query("apikey") String apiKey, @Query("sourcecode") String sourcecode,
                                 @Query("message") String message, @Query("sourceloc") String sourceloc,
                                 @Query("os") String os, @Query("appname") String appname,
                                 @Query("email") String email);

}
