// Stand-in for the data binding runtime's DataBinderMapper (androidx.databinding:databinding-runtime,
// which no registry serves): maps an inflated layout to its binding class. Only the members the
// app's LayoutBinderMapper overrides (the real class also has getLayoutId and convertBrIdToString).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
