/*
 * An unchecked exception with a message; the second constructor also keeps the underlying cause.
 */
package jallalor.dmp.feedback.exception;

public class SignInvalidException  extends RuntimeException {

    public SignInvalidException(String message) {
        super(message);
    }

    public SignInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
