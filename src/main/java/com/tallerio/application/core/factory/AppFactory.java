/*
 * Implements Service by forwarding each call to a Retrofit-built Service that is created on first
 * use and then reused. Its base URL comes from a string resource, responses are parsed with Gson,
 * and callbacks are posted to the main looper.
 */
package com.tallerio.application.core.factory;

import android.os.Handler;
import android.os.Looper;

import by.lovesales.promotions.R;

import com.google.gson.GsonBuilder;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.api.WordResult;
import com.tallerio.application.network.api.Service;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Service implementation TallerioApplication hands to AppModule.
 */
public class AppFactory implements Service {
    /**
     * Null until the first call to api(); created at most once because api() is synchronized.
     */
    private Service api;

    /**
     * Retrofit with Gson, as the loyalty-card catalogue is fetched, on the search API host; the
     * callbacks run on the main thread.
     */
    private synchronized Service api() {
        if (api == null) {
            // Retrofit rejects a base URL that does not end in '/', so the resource must end with
            // one.
            api = new Retrofit.Builder()
                    .baseUrl(TallerioApplication.getAppResources().getString(R.string.search_api_host))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(new OkHttpClient.Builder().build())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build().create(Service.class);
        }
        return api;
    }

    @Override
    public Call<WordResult> getWordResults(String path) {
        // The Call is returned unexecuted; the caller decides whether to run it now or enqueue it.
        return api().getWordResults(path);
    }
}
