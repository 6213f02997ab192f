/*
 * Builds a Retrofit instance on the WebServices server address with Gson conversion, for the calls
 * declared in ApiInterface.
 */
package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.networkcall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models.WebServices;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit on the same server as WebServices. Callbacks run on the main thread, because they
     * show dialogs and toasts.
     */
    public static Retrofit getClient(Context context) {
        // Bound to the main looper explicitly, so callbacks reach the main thread even when
        // getClient is called from a worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new client is built on each call. The base URL must end with a slash, or Retrofit's
        // baseUrl throws.
        return new Retrofit.Builder()
                .baseUrl(WebServices.SERVER_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
