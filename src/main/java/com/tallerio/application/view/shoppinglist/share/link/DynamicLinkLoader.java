/*
 * Converts between list ids and Firebase Dynamic Links. getNameForId() puts the id into the URL
 * template, asks Firebase for a short link under the configured domain prefix that targets this
 * app's package on Android, and emits that short link. getIdForName() resolves an incoming link
 * through Firebase, checks that it begins with the template's fixed part, and emits its last path
 * segment. Both wrap Firebase Tasks in a Single, so the Firebase calls are made only on
 * subscription.
 */
package com.tallerio.application.view.shoppinglist.share.link;

import android.content.Context;
import android.net.Uri;

import by.lovesales.promotions.R;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

class DynamicLinkLoader implements LinkLoader {

    /**
     * Values that create() reads from string resources: the app package, the dynamic link domain
     * prefix, and the URL template with a %s slot for the id.
     */
    private final String packageName;
    private final String dynamicLinkDomain;
    private final String urlTemplate;

    private DynamicLinkLoader(String packageName, String dynamicLinkDomain, String urlTemplate) {
        this.packageName = packageName;
        this.dynamicLinkDomain = dynamicLinkDomain;
        this.urlTemplate = urlTemplate;
    }

    @Override
    public Single<String> getNameForId(String id) {

        // Formatted at call time: the template "a/b/%s" with id "42" gives "a/b/42", which becomes
        // the deep link that the short link points to.
        Uri dynamicLink = Uri.parse(String.format(urlTemplate, id));
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(dynamicLink)
                    .setDomainUriPrefix(dynamicLinkDomain);
            builder.setAndroidParameters(
                    new com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder(packageName)
                            .build()
            );

            com.google.android.gms.tasks.Task<com.google.firebase.dynamiclinks.ShortDynamicLink> shortLinkTask = builder.buildShortDynamicLink();

            // On completion the short link string is emitted. getResult() throws when the task
            // failed, and the catch turns that, or a null link, into an error.
            shortLinkTask.addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener<ShortDynamicLink>) task -> {
                try {
                    emitter.onSuccess(task.getResult().getShortLink().toString());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            });

            shortLinkTask.addOnFailureListener((OnFailureListener) emitter::onError);
        });
    }

    /**
     * Uses the application context's package name, so the short link targets this app whatever
     * context is passed in.
     */
    static DynamicLinkLoader create(Context context) {
        return new DynamicLinkLoader(
                context.getApplicationContext().getPackageName(),
                context.getString(R.string.shopping_list_sharing_url_dynamic),
                context.getString(R.string.shopping_list_sharing_url)
        );
    }

    @Override
    public Single<String> getIdForName(String name) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            com.google.android.gms.tasks.Task<com.google.firebase.dynamiclinks.PendingDynamicLinkData> linkDataTask = FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(name));

            linkDataTask.addOnSuccessListener((com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.dynamiclinks.PendingDynamicLinkData>) linkData -> {

                // A null result becomes an error, so the subscriber always gets either an id or a
                // failure.
                if (linkData == null) {
                    emitter.onError(new NullPointerException("DeepLink is null"));
                    return;
                }

                try {
                    String link = linkData.getLink().toString();

                    // The template with every %s removed is the required prefix: for "a/b/%s", a
                    // link must start with "a/b/".
                    if (!link.startsWith(this.urlTemplate.replace("%s", ""))) {
                        emitter.onError(new IllegalArgumentException("Received dynamic link but it was invalid or another type " + link));
                        return;
                    }

                    // The id is the last path segment of the link
                    String[] idChecks = link.split("/");
                    // String.split drops trailing empty strings, so "a/b/42/" still gives "42".
                    emitter.onSuccess(idChecks[idChecks.length - 1]);

                } catch (Exception e) {
                    emitter.onError(e);
                }
            });

            linkDataTask.addOnFailureListener((OnFailureListener) emitter::onError);
        });
    }
}
