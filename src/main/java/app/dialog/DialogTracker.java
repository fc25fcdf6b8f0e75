/*
 * Tracks dialogs by id in a map and publishes the ids of dismissed ones on the shared event bus as
 * an ItemList. show and hide mark or forget an id. register subscribes the tracker so
 * DismissDialogEvent posts reach onDismissDialog, which flags the id as dismissed and republishes
 * the list. All access to the map is synchronized on the tracker.
 */
package app.dialog;

import com.byoutline.secretsauce.utils.LogUtils;

import app.prefs.StartupHelper;
import app.event.DismissDialogEvent;
import app.event.ItemList;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks visibility of dialogs controlled via the event bus.
 */
public class DialogTracker {
    private static final String TAG = LogUtils.internalMakeLogTag(DialogTracker.class);

    /**
     * true means shown and false means dismissed; an id that is absent is untracked, which is why
     * hide removes the entry instead of storing false.
     */
    private final Map<String, Boolean> dialogStates = new HashMap<>();
    private final AtomicBoolean registered = new AtomicBoolean(false);

    private ItemList buildPayload() {
        return new ItemList(getHiddenIds());
    }

    private void notifyChanged() {
        StartupHelper.eventBus.post(buildPayload());
    }

    public synchronized void show(String dialogId) {
        dialogStates.put(dialogId, true);
    }

    public synchronized void hide(String dialogId) {
        dialogStates.remove(dialogId);
    }

    public void unregister() {
        // compareAndSet makes repeated calls no-ops, so the bus sees only one unregister for each
        // successful register.
        if (registered.compareAndSet(true, false)) {
            StartupHelper.eventBus.unregister(this);
        }
    }

    @Subscribe
    public synchronized void onDismissDialog(DismissDialogEvent dismissEvent) {
        // An untracked id is only logged; the next line still stores it as dismissed, so it
        // appears in the posted list.
        if (!dialogStates.containsKey(dismissEvent.dialogId)) {
            LogUtils.LOGW(TAG, "Attempted to dismiss dialog that was not visible");
        }
        dialogStates.put(dismissEvent.dialogId, false);
        notifyChanged();
    }

    // Ids of dialogs that have been dismissed.
    public synchronized List<String> getHiddenIds() {
        List<String> hiddenIds = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : dialogStates.entrySet()) {
            if (!e.getValue()) {
                hiddenIds.add(e.getKey());
            }
        }
        return hiddenIds;
    }

    public void register() {
        if (registered.compareAndSet(false, true)) {
            StartupHelper.eventBus.register(this);
        }
        // This runs on every call, so calling register again republishes the current dismissed
        // list without subscribing twice.
        notifyChanged();
    }

}
