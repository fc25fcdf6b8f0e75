// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding:databinding-runtime,
// which no registry serves). Bindings are made by the mapper the build generates,
// androidx.databinding.DataBinderMapperImpl (written in the app), loaded by name.
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DataBindingUtil {
    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    private static synchronized DataBinderMapper getMapper() {
        if (mapper == null) {
            try {
                Constructor<?> constructor = Class.forName("androidx.databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                mapper = (DataBinderMapper) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("androidx.databinding.DataBinderMapperImpl is missing", e);
            }
        }
        return mapper;
    }

    /**
     * Sets the Activity's content view to the layout and returns the layout's binding.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Always binds only the first child with no component, unlike the library, which passes
        // its default component and binds all added children when there are several.
        return (T) getMapper().getDataBinder(null, contentView.getChildAt(0), layoutId);
    }
}
