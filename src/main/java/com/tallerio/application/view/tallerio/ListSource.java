package com.tallerio.application.view.tallerio;

/**
 * Marker interface with no members; TallerioAdapter implements it.
 */
public interface ListSource<T> {

}
