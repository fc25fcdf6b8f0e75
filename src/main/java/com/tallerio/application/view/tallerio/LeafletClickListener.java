package com.tallerio.application.view.tallerio;

import com.tallerio.application.models.Leaflet;

public interface LeafletClickListener {
	/**
	 * LeafletHolder calls this only with a non-null leaflet.
	 */
	void onLeafletSelected(Leaflet leaflet);

	/**
	 * Called by the main screen when the page of this listener is selected.
	 */
	default void onPageShown() {
	}
}
