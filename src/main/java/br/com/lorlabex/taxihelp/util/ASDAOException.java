/*
 * Checked exception with the same four constructors as ASBOException, each passing its message and
 * cause unchanged to Exception.
 */
package br.com.lorlabex.taxihelp.util;

public class ASDAOException extends Exception
{
	private static final long serialVersionUID = -420046915128820144L;

	public ASDAOException() 
	{
		super();
	}

	public ASDAOException(String detailMessage) 
	{
		super(detailMessage);
	}

	public ASDAOException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public ASDAOException(Throwable throwable)
	{
		super(throwable);
	}


}
