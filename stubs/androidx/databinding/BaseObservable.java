// Stand-in for the data binding runtime's BaseObservable (androidx.databinding:databinding-runtime,
// which no registry serves). It tells its listeners (the bindings that registered it) which property
// changed; property id 0 means the whole object. The listener type is this stand-in's own, so that
// it needs no Observable interface from databinding-common.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable {
    interface PropertyListener {
        void onPropertyChanged(BaseObservable sender, int propertyId);
    }

    private final List<PropertyListener> listeners = new ArrayList<>();

    public BaseObservable() {
    }

    /**
     * Unlike the real class, whose public add and remove methods take Observable callbacks,
     * listeners here register only through these package-private methods.
     */
    synchronized void addListener(PropertyListener listener) {
        listeners.add(listener);
    }

    synchronized void removeListener(PropertyListener listener) {
        listeners.remove(listener);
    }

    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        List<PropertyListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (PropertyListener listener : copy) {
            listener.onPropertyChanged(this, fieldId);
        }
    }
}
