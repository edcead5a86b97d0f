/* Stand-in for the old Google Play services API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the map; remove() takes it off the map's list. */
public class Marker {

	private final MarkerOptions options;
	private final List<Marker> mapa;

	public Marker(MarkerOptions options, List<Marker> mapa) {
		this.options = options;
		this.mapa = mapa;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public int getIconResource() {
		return options.icon.resourceId;
	}

	public void remove() {
		mapa.remove(this);
	}
}
