package com.tallerio.application.view.multiMagazinesSites;

import com.tallerio.application.database.LeafletDatabase;

import e.b_2;

/**
 * Sets the activity's injected fields. Both must be set before initViews uses presenter and
 * database.
 */
public final class MultiMagazineActivityInjector implements b_2<MultiMagazineActivity> {

  public static void injectPresenter(MultiMagazineActivity instance,
                                     LeafletPagerPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDatabase(MultiMagazineActivity instance,
                                    LeafletDatabase database) {
    instance.database = database;
  }
}
