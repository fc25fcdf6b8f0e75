/*
 * Static entry points into Glide that return the app's GlideRequests type. get and the with
 * overloads forward to getGlide and getGlideRequests. Those call Glide.with and cast the manager,
 * and the cast holds only when Glide is configured to create GlideRequests as its request
 * managers.
 */
package com.tallerio.application.common.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideApp {

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    public static GlideRequests getGlideRequests(Context context) {
        return (GlideRequests)Glide.with(context);
    }

    /**
     * Requests made through this overload follow the given activity's lifecycle.
     */
    public static GlideRequests getGlideRequests(androidx.fragment.app.FragmentActivity host) {
        return (GlideRequests)Glide.with(host);
    }

    /**
     * Glide finds the fragment or activity that hosts the view and ties the requests to that
     * lifecycle.
     */
    public static GlideRequests getGlideRequests(View view) {
        return (GlideRequests)Glide.with(view);
    }

    public static Glide get(Context context) {
        return getGlide(context);
    }

    public static GlideRequests with(Context context) {
        return getGlideRequests(context);
    }

    public static GlideRequests with(androidx.fragment.app.FragmentActivity host) {
        return getGlideRequests(host);
    }

    public static GlideRequests with(View view) {
        return getGlideRequests(view);
    }
}
