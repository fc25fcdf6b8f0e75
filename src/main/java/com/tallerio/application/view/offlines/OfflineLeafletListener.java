/*
 * Row callbacks: a tap opens a leaflet and a long press asks to delete it.
 */
package com.tallerio.application.view.offlines;

import com.tallerio.application.models.OfflineLeaflet;

public interface OfflineLeafletListener {

    void onLeafletOpen(OfflineLeaflet leaflet);

    void onLeafletDelete(OfflineLeaflet leaflet);
}
