package com.mirabex.pakarmyjobs.webservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit the app uses. The web service's address is a setting: the system
 * property "pakarmyjobs.base_url", by default the service's replacement on this machine.
 */
public class ApiClient {

    public static final String BASE_URL = System.getProperty("pakarmyjobs.base_url", "http://127.0.0.1:8089/");

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // The screens' callbacks touch views, so they run on the main thread, which
                    // Retrofit picks by itself only where the VM is Dalvik.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
