package com.tallerio.application.view.multiMagazinesSites;

import e.b_2;

/**
 * Writes dependencies straight into TilePreviewActivity fields, so those fields cannot be private.
 */
public final class TilePreviewActivity_MembersInjector implements b_2<TilePreviewActivity> {

    public static void injectEventBus(TilePreviewActivity instance, d.c.a.b_2 eventBus) {
        instance.busRegistrar = eventBus;
    }


    public static void injectPresenter(TilePreviewActivity instance, LeafletPagerPresenter presenter) {
        instance.presenter = presenter;
    }

}
