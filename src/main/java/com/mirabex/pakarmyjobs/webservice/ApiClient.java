package com.mirabex.pakarmyjobs.webservice;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit the app uses. The web service's address is a setting: the system
 * property "pakarmyjobs.base_url", by default the service's replacement on this machine.
 */
public class ApiClient {

    public static final String BASE_URL = System.getProperty("pakarmyjobs.base_url", "http://localhost:8089/");

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
