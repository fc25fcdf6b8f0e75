/*
 * Field setters for MultiMagazineActivity's injected presenter and database. They write its
 * package-private fields directly, so those fields cannot become private.
 */
package com.tallerio.application.view.multiMagazinesSites;

import com.tallerio.application.database.LeafletDatabase;

public final class MultiMagazineActivityInjector {

  public static void injectPresenter(MultiMagazineActivity instance,
                                     LeafletPagerPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDatabase(MultiMagazineActivity instance,
                                    LeafletDatabase database) {
    instance.database = database;
  }
}
