package com.tallerio.application.view.tallerio;

import com.tallerio.application.models.Leaflet;

public interface LeafletClickListener {
	/**
	 * LeafletHolder calls this only with a non-null leaflet.
	 */
	void onLeafletSelected(Leaflet leaflet);
}
