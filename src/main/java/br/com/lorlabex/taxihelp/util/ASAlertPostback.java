/*
 * Callbacks for the OK, Yes and No buttons of ASAndroidHelper dialogs.
 */
package br.com.lorlabex.taxihelp.util;

public interface ASAlertPostback
{

	void doOKAnsware();
	void doYesAnsware();
	void doNoAnsware();
}
