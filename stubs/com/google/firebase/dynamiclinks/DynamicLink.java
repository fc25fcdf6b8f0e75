// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links; the served
// 18.0.0 works only through Google Play services and Google's link service, which can't be had
// here): the link builder, see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        /** Hands back the long link as the short link: no link service shortens it. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String longLink = domainUriPrefix + (domainUriPrefix.endsWith("/") ? "" : "/")
                    + "?link=" + Uri.encode(String.valueOf(link))
                    + (androidParameters == null ? "" : "&apn=" + Uri.encode(androidParameters.packageName));
            Uri shortLink = Uri.parse(longLink);
            // The task is already complete; in Firebase it completes only after the link service
            // answers, and it can fail.
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static final class AndroidParameters {

        final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {

            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }
}
