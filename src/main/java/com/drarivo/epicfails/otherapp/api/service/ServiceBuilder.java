/*
 * Lazily creates one Retrofit ApiService with Gson conversion and hands the same instance to every
 * caller.
 */
package com.drarivo.epicfails.otherapp.api.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend client once. Its base URL is the system property backend.url, by default the
 * backend on this machine.
 */
public class ServiceBuilder {

    private static ApiService service;

    /**
     * synchronized so that two threads calling at once cannot each build a client; the property is
     * read only on the first call, so later changes to it have no effect.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.url", "http://localhost:8089/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class);
        }
        return service;
    }
}
