/*
 * Checked exception with the four usual constructors, each passing its message and cause unchanged
 * to Exception.
 */
package br.com.lorlabex.taxihelp.util;

public class ASBOException extends Exception
{
	private static final long	serialVersionUID	= -5992078507770911599L;

	public ASBOException()
	{
		super();
	}

	public ASBOException(String detailMessage)
	{
		super(detailMessage);
	}

	public ASBOException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public ASBOException(Throwable throwable)
	{
		super(throwable);
	}

}
