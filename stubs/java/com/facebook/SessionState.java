/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED
}
