/* Stand-in for the old Google Play services API (not served by any registry): only the members the app calls. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * The device's location, handed on to Android's LocationManager. connect() reports onConnected on
 * the main thread when the device knows a location, else onConnectionFailed.
 */
public class LocationClient implements GooglePlayServicesClient {

	private static final String[] PROVEDORES = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final LocationManager locationManager;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener falha;
	private boolean conectado;

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener falha) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
		this.falha = falha;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				conectado = getLastLocation() != null;
				if (conectado) {
					callbacks.onConnected(null);
				} else {
					falha.onConnectionFailed(new ConnectionResult());
				}
			}
		});
	}

	public void disconnect() {
		conectado = false;
	}

	public boolean isConnected() {
		return conectado;
	}

	/** The newest location any provider knows, or null. */
	public Location getLastLocation() {
		Location ultima = null;
		for (String provedor : PROVEDORES) {
			Location l = locationManager.getLastKnownLocation(provedor);
			if (l != null && (ultima == null || l.getTime() > ultima.getTime())) {
				ultima = l;
			}
		}
		return ultima;
	}

	/** The app reads getLastLocation(); updates are not pushed to the listener. As the real client, it refuses when not connected. */
	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		if (!conectado) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}
}
