package com.tallerio.application.network.api;

import com.tallerio.application.api.WordResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The app's remote API, provided through AppModule (ActivityComponent.getService()).
 */
public interface Service {
    /**
     * The results of one searched word (WordResult JSON). The code names no path for them, so it is
     * the setting R.string.search_word_results_path (the word in place of %s), relative to
     * R.string.search_api_host.
     */
    @GET
    Call<WordResult> getWordResults(@Url String path);
}
