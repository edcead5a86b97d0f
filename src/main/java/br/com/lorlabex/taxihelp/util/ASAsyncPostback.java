/*
 * Callbacks for reporting a sync's success or failure to its caller.
 */
package br.com.lorlabex.taxihelp.util;

public interface ASAsyncPostback
{
	void doIfSyncOK();
	void doIfSyncError();
}
