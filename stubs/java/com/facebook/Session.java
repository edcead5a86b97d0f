/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

/** A Facebook login session; the stand-in never opens one. */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
