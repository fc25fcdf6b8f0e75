// Stand-in for Firebase Cloud Messaging's FirebaseMessaging
// (com.google.firebase:firebase-messaging; the served library needs a Firebase project and Google's
// FCM servers, which can't be had here). The real service keeps topic subscriptions on its servers;
// this one keeps them in memory, so a run or a test can read them through getSubscribedTopics().
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        // The task completes at once with null, while Firebase completes it only after its servers
        // confirm the change.
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /**
     * Stand-in only (the real library has no such member): the topics subscribed now.
     */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }
}
