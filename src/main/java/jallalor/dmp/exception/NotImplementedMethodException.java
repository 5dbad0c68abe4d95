/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package jallalor.dmp.exception;

public class NotImplementedMethodException extends RuntimeException{
    public NotImplementedMethodException(String msg) {
        super(msg);
    }
}
