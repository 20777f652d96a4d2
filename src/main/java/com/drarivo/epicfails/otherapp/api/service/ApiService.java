/*
 * Retrofit turns each method into a GET on the client's base URL, and the caller must execute or
 * enqueue the returned Call.
 */
package com.drarivo.epicfails.otherapp.api.service;

import com.drarivo.epicfails.otherapp.api.model.ResultDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The calls of the app's backend.
 */
public interface ApiService {

    @GET("apps")
    Call<ResultDTO> getData(@Query("package") String packageName);

    @GET("keys")
    Call<List<String>> getYoutubeApi();
}
