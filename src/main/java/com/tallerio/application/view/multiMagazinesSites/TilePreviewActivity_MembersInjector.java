/*
 * Static setters that write the event bus and presenter straight into TilePreviewActivity's
 * package-visible fields; the caller decides when.
 */
package com.tallerio.application.view.multiMagazinesSites;

public final class TilePreviewActivity_MembersInjector {

    public static void injectEventBus(TilePreviewActivity instance, com.squareup.otto.Bus eventBus) {
        instance.busRegistrar = eventBus;
    }


    public static void injectPresenter(TilePreviewActivity instance, LeafletPagerPresenter presenter) {
        instance.presenter = presenter;
    }

}
