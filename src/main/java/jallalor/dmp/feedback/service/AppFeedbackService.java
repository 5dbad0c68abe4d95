/*
 * Declares the steps for handling one encrypted feedback string. In AppFeedbackServiceImpl,
 * feedback decrypts it, converts the JSON to AppFeedback, verifies the sign and then the required
 * fields, and fails through the declared exceptions.
 */
package jallalor.dmp.feedback.service;

import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.feedback.exception.FeedbackDecryptException;
import jallalor.dmp.feedback.exception.NotFoundParameterException;
import jallalor.dmp.feedback.exception.SignInvalidException;

public abstract class AppFeedbackService {

    protected abstract String decrypt(String value) throws FeedbackDecryptException;

    protected abstract AppFeedback convert(String jsonStr);

    protected abstract boolean verifySign(AppFeedback appFeedback) throws SignInvalidException;

    public abstract boolean feedback(String feedbackInfo) throws FeedbackDecryptException, SignInvalidException, NotFoundParameterException;

    public abstract boolean verifyParameter(AppFeedback appFeedback);

}
