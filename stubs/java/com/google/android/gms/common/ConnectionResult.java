/* Stand-in for the old Google Play services API (not served by any registry): only the members the app calls. */
package com.google.android.gms.common;

/** Why a client could not connect. */
public class ConnectionResult {
}
