package com.tallerio.application.view.shoppinglist.share.link;

import android.content.Context;
import android.net.Uri;

import by.lovesales.promotions.R;

import com.google.android.gms.tasks.d_2;
import com.google.firebase.h.b_2;
import com.google.firebase.h.c_2;
import com.google.firebase.h.e_2;

import io.reactivex.t;
import io.reactivex.w;

class DynamicLinkLoader implements LinkLoader {

    private final String packageName;
    private final String dynamicLinkDomain;
    private final String urlTemplate;

    private DynamicLinkLoader(String packageName, String dynamicLinkDomain, String urlTemplate) {
        this.packageName = packageName;
        this.dynamicLinkDomain = dynamicLinkDomain;
        this.urlTemplate = urlTemplate;
    }

    @Override
    public t<String> getNameForId(String id) {

        Uri dynamicLink = Uri.parse(String.format(urlTemplate, id));
        return t.a((w<String>) emitter -> {
            b_2 builder = c_2.b().a()
                    .a(dynamicLink)
                    .a(dynamicLinkDomain);
            builder.a(
                    new com.google.firebase.h.a.a_2(packageName)
                            .a()
            );

            com.google.android.gms.tasks.g_2<com.google.firebase.h.e_2> shortLinkTask = builder.a();

            // Any exception while reading the result, including a null result, fails the Single
            // instead of escaping the listener.
            shortLinkTask.a((com.google.android.gms.tasks.c_2<e_2>) task -> {
                try {
                    emitter.onSuccess(task.b().k().toString());
                } catch (Exception e) {
                    emitter.a(e);
                }
            });

            // Task failures reach the subscriber as errors, so the Single always ends.
            shortLinkTask.a((d_2) emitter::a);
        });
    }

    /**
     * The package name is taken from the application context, so any context can be passed.
     */
    static DynamicLinkLoader create(Context context) {
        return new DynamicLinkLoader(
                context.getApplicationContext().getPackageName(),
                context.getString(R.string.shopping_list_sharing_url_dynamic),
                context.getString(R.string.shopping_list_sharing_url)
        );
    }

    @Override
    public t<String> getIdForName(String name) {
        return t.a((w<String>) emitter -> {
            com.google.android.gms.tasks.g_2<com.google.firebase.h.d_2> shortLinkTask = c_2.b().a(Uri.parse(name));

            shortLinkTask.a((com.google.android.gms.tasks.e_2<com.google.firebase.h.d_2>) task -> {

                // A null result is reported as an error rather than throwing inside the listener.
                if (task == null) {
                    emitter.a(new NullPointerException("DeepLink is null"));
                    return;
                }

                try {
                    String link = task.a().toString();

                    if (!link.startsWith(this.urlTemplate.replace("%s", ""))) {
                        emitter.a(new IllegalArgumentException("Received dynamic link but it was invalid or another type " + link));
                        return;
                    }

                    // The id is the last path segment of the link
                    String[] idChecks = link.split("/");
                    emitter.onSuccess(idChecks[idChecks.length - 1]);

                } catch (Exception e) {
                    emitter.a(e);
                }
            });

            shortLinkTask.a((d_2) emitter::a);
        });
    }
}
