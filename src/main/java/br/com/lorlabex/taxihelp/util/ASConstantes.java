/*
 * Shared constants: line separators for plain text and HTML, two locales, date formats fixed to
 * pt-BR, a two-decimal number format, typeface slots and API key strings.
 */
package br.com.lorlabex.taxihelp.util;

import android.graphics.Typeface;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ASConstantes
{
	public static final String	CRLF							= "\r\n";
	public static final String	CRLF_HTML						= "<br />";
	public static final Locale	APP_LOCAL_PT_BR					= new Locale("pt", "BR");
	public static final Locale	APP_LOCAL_EN_US					= new Locale("en", "US");

	public static final DateFormat	DF_DATA							= new SimpleDateFormat("dd/MM/yyyy", APP_LOCAL_PT_BR);
	public static final DateFormat	DF_HORA							= new SimpleDateFormat("HH:mm:ss", APP_LOCAL_PT_BR);
	public static final DateFormat	DF_DATA_HORA					= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", APP_LOCAL_PT_BR);
	/**
	 * Uses year-month-day order, which sorts correctly as plain text.
	 */
	public static final DateFormat	DF_DATA_SQL						= new SimpleDateFormat("yyyy-MM-dd", APP_LOCAL_PT_BR);
	public static final NumberFormat	NF_DECIMAIS						= NumberFormat.getNumberInstance(APP_LOCAL_PT_BR);

	/**
	 * Never assigned in this class. They stay null until other code sets them.
	 */
	public static Typeface	TF_MELBOURNE_BOLD;
	public static Typeface	TF_MELBOURNE_LIGHT;
	public static Typeface	TF_MELBOURNE_REGULAR;

	public static final String	GOOGLE_PLAY_PUBLIC_KEY  = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	public static final String	GOOGLE_MAPS_PUBLIC_KEY  = "YOUR_GOOGLE_MAPS_API_KEY"; 
	public static final String	GOOGLE_AUTOCOMPLETE_PUBLIC_KEY  = "YOUR_GOOGLE_AUTOCOMPLETE_API_KEY";


	/**
	 * Forces exactly two decimals in pt-BR style. For example, 3.5 formats as "3,50" and 1234.567
	 * as "1.234,57".
	 */
	static
	{
		NF_DECIMAIS.setMaximumFractionDigits(2);
		NF_DECIMAIS.setMinimumFractionDigits(2);
	}
}
