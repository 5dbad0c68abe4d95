/*
 * Unchecked exception raised when the encrypted feedback parameter cannot be decrypted;
 * AppFeedbackServiceImpl.decrypt wraps every codec failure in it and keeps the original as cause.
 */
package jallalor.dmp.feedback.exception;

public class FeedbackDecryptException  extends RuntimeException {

    public FeedbackDecryptException() {
        // The no-argument form carries a fixed message rather than null.
        super("feedbackDecryptException");
    }

    public FeedbackDecryptException(String message) {
        super(message);
    }

    public FeedbackDecryptException(String message, Throwable cause) {
        super(message, cause);
    }

    public FeedbackDecryptException(Throwable cause) {
        super(cause);
    }

    public FeedbackDecryptException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
