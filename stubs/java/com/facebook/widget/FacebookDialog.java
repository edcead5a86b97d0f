/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook.widget;

import android.os.Bundle;

/** A share dialog; the stand-in presents none. */
public class FacebookDialog {

	public static class PendingCall {
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}
}
