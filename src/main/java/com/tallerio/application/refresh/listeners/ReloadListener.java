/*
 * Contract a screen implements so that other code can make it load its data again.
 */
package com.tallerio.application.refresh.listeners;

/**
 * A screen that can load its data again when asked (ListableFragment implements it).
 */
public interface ReloadListener {
    void reload();
}
