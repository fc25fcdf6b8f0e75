// Stand-in for secretsauce's SharedPrefsLoaderAsyncTask (com.byoutline.secretsauce:secretsauce),
// which no registry serves: loads the app's default SharedPreferences off the main thread; get()
// (from AsyncTask) waits for them.
package com.byoutline.secretsauce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public class SharedPrefsLoaderAsyncTask extends AsyncTask<Void, Void, SharedPreferences> {
    private final Context context;

    public SharedPrefsLoaderAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected SharedPreferences doInBackground(Void... params) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
