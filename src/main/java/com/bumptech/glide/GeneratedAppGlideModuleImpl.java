/*
 * Connects Glide to the app's module: every option, component and manifest setting Glide asks for
 * is delegated to one BaseGlideModule instance. The request manager factory it returns makes Glide
 * build the app's own request manager type.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tallerio.application.common.glide.BaseGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's AppGlideModule (BaseGlideModule),
 * written by hand because the build runs no annotation processing. Glide finds it by this name,
 * applies BaseGlideModule's options and components, and builds its request managers with
 * GeneratedRequestManagerFactory, so Glide.with(..) hands out GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final BaseGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context argument is not used; the app module is built with its no-argument constructor.
    appGlideModule = new BaseGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Delegation keeps BaseGlideModule the single place where Glide's options are set.
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no module class is excluded from those Glide would otherwise load.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // Each call builds a new factory; the factory keeps no state, so any instance behaves the
    // same.
    return new GeneratedRequestManagerFactory();
  }
}
