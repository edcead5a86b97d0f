/* Stand-in for the old Google Play services API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps;

/** The map's gestures and controls: nothing is drawn, so the settings are only kept. */
public class UiSettings {

	private boolean rotateGestures = true;
	private boolean compass = true;
	private boolean zoomControls = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}
}
