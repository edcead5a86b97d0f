/*
 * Checked exception for failures in business routines; its four constructors match those of
 * Exception: no detail, a message, a message with a cause, or a cause alone.
 */
package br.com.lorlabex.taxihelp.util;

/** Representa exceptions lançadas durante a execução de alguma rotina de negócio. */
public class ASServiceException extends Exception {
    private static final long serialVersionUID = -6260140345913340673L;
    
    public ASServiceException() {
        super();
    }
    
    public ASServiceException(String detailMessage) {
        super(detailMessage);
    }
    
    public ASServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    
    public ASServiceException(Throwable throwable) {
        super(throwable);
    }
}
