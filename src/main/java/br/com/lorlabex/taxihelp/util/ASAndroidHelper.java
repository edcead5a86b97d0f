/*
 * Static Android helpers: a connectivity check and two dialogs. Each dialog button first dismisses
 * its dialog and then calls the matching ASAlertPostback method, so the callback runs after the
 * dialog is gone. Both dialogs use the app name as their title.
 */
package br.com.lorlabex.taxihelp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.lorlabex.taxihelp.R;

public class ASAndroidHelper
{

	/**
	 * Returns true if the active network is connected or connecting. Otherwise it scans every
	 * network for CONNECTED, of any type. A missing connectivity service yields false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		boolean wifiConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
			NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();

			if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
			{
				wifiConnected = true;
			}
			else if (networkInfo != null)
			{
				for (NetworkInfo info : networkInfo)
				{
					if (info.getState() == NetworkInfo.State.CONNECTED)
					{
						wifiConnected = true;
						break;
					}
				}
			}
		}
		return wifiConnected;
	}

	/**
	 * Not cancelable, so Back or an outside touch cannot close it. It closes only through OK,
	 * which then calls doOKAnsware.
	 */
	public static void makeAlertDialog(final ASAlertPostback postback, Context context, String mensagem)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(mensagem);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				postback.doOKAnsware();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Left cancelable. Dismissing it with Back closes it without calling doYesAnsware or
	 * doNoAnsware.
	 */
	public static void makeYesNoDialog(final ASAlertPostback postback, Context context, String mensagem, String sim, String nao)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(mensagem);

		builder.setPositiveButton(sim, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				postback.doYesAnsware();
			}
		});

		builder.setNegativeButton(nao, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				postback.doNoAnsware();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
