/* Stand-in for the old Google Play services API (not served by any registry): only the members the app calls. */
package com.google.android.gms.common;

/** Why a client could not connect. */
public class ConnectionResult {

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}
}
