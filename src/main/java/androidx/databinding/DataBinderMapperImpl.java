/*
 * Registers the app's LayoutBinderMapper in the merged mapper when it is constructed, so the
 * lookup DataBindingUtil does by name reaches the app's layouts.
 */
package androidx.databinding;

/**
 * The app's entry mapper, as the data binding build step would generate it: DataBindingUtil loads
 * it by name, and it merges the app's LayoutBinderMapper (and, through its dependencies, the
 * base-adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tallerio.application.LayoutBinderMapper());
  }
}
