/*
 * Holds the application, bus and Service passed in at construction and supplies them to the
 * provider factories in this package, along with a Gson, the database, shared preferences and a
 * presenter. Getters return the stored objects as given, while the provide methods build or fetch
 * a value on each call. The component decides which results are cached.
 */
package com.tallerio.application.injection;

import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.network.api.Service;
import com.tallerio.application.view.multiMagazinesSites.LeafletPagerPresenter;
import com.squareup.otto.Bus;

public class AppModule {

    TallerioApplication application;
    Bus bus;
    private final Service service;

    public AppModule(TallerioApplication baseApplication, Bus bus, Service service){
        this.application = baseApplication;
        this.bus = bus;
        this.service = service;
    }


    TallerioApplication getApplication(){
        return application;
    }

    Bus getBus(){
        return bus;
    }

    Service getService(){
        return service;
    }

    /**
     * Each call builds a new Gson that maps a Java field such as pageCount to the JSON name
     * page_count.
     */
    Gson provideGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    LeafletDatabase provideDatabase() {
        return LeafletDatabase.getInstance(application.getApplicationContext());
    }

    SharedPreferences getSharedPreferences() {
        return application.getPrefs();
    }

    LeafletPagerPresenter providePresenter(TallerioApplication application, SharedPreferences prefs){
        return new LeafletPagerPresenter(application, prefs);
    }
}
