// Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime,
// which no registry serves): the base of the app's binding classes. It finds the bound views of an
// inflated layout (mapBindings), listens to the observables a binding registers, and re-runs the
// binding's executeBindings on the main thread after a change. Included layouts are not supported
// (the app's bindings have none).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {
    private final FieldListener[] localFieldObservers;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean pendingRebind;
    private boolean isExecutingPendingBindings;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // Runs even while the root is detached from its window, unlike the library, which
            // waits for the root to be attached before binding.
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // Drops the root and the component, so there is no getRoot(), unlike the library's class,
        // which keeps both.
        this.localFieldObservers = new FieldListener[localFieldCount];
    }

    /**
     * The build generates it with the layout's include information; unused here.
     */
    protected static class IncludedLayouts {
    }

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Runs the pending bindings now, on the calling thread.
     */
    public void executePendingBindings() {
        if (isExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        isExecutingPendingBindings = true;
        executeBindings();
        isExecutingPendingBindings = false;
    }

    /**
     * Schedules executePendingBindings on the main thread, once until it has run.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // Posts to a main-thread Handler, unlike the library, which on newer platforms waits for
        // the next frame through Choreographer.
        uiHandler.post(rebindRunnable);
    }

    /**
     * Makes local field localFieldId observe the given observable (null: observe nothing). Returns
     * whether the registration changed.
     */
    protected boolean updateRegistration(int localFieldId, BaseObservable observable) {
        FieldListener listener = localFieldObservers[localFieldId];
        if (listener != null && listener.target == observable) {
            return false;
        }
        if (listener != null) {
            listener.target.removeListener(listener);
            localFieldObservers[localFieldId] = null;
        }
        if (observable == null) {
            return listener != null;
        }
        listener = new FieldListener(this, localFieldId, observable);
        localFieldObservers[localFieldId] = listener;
        observable.addListener(listener);
        return true;
    }

    protected void setRootTag(View view) {
        // Takes the view's plain tag, replacing any tag the view already had, unlike the library,
        // which stores the binding under its own tag id.
        view.setTag(this);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    /**
     * The layout root is tagged "layout/<name>_<index>", other bound views "binding_<index>"; views
     * without such a tag take their index from viewsWithIds by id.
     */
    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /**
     * Holds the binding weakly, so an observable that outlives the screen does not keep it.
     */
    private static class FieldListener implements BaseObservable.PropertyListener {
        final WeakReference<ViewDataBinding> binding;
        final int localFieldId;
        final BaseObservable target;

        FieldListener(ViewDataBinding binding, int localFieldId, BaseObservable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(BaseObservable sender, int propertyId) {
            ViewDataBinding viewDataBinding = binding.get();
            if (viewDataBinding == null) {
                target.removeListener(this);
            } else if (viewDataBinding.onFieldChange(localFieldId, sender, propertyId)) {
                viewDataBinding.requestRebind();
            }
        }
    }
}
