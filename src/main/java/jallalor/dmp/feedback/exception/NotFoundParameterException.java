/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package jallalor.dmp.feedback.exception;

public class NotFoundParameterException  extends RuntimeException {

    public NotFoundParameterException(String message) {
        super(message);
    }
}
