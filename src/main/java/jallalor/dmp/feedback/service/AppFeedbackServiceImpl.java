/*
 * Accepts an encrypted feedback string, turns it into an AppFeedback and passes it on. feedback
 * runs decrypt, convert, verifySign and verifyParameter in that order, and each failure ends in an
 * exception. A record that passes is queued on FeedbackTracker for logging. If identityService has
 * no entry for its appKey and devId, the record also goes to the event queue when it carries
 * event, token and devId, and always to the callback queue as a dotted key that
 * GdtActiveCallbackWork consumes.
 */
package jallalor.dmp.feedback.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import jallalor.dmp.codec.DESedeCodec;
import jallalor.dmp.feedback.dao.cache.ActiveCallbackQueue;
import jallalor.dmp.feedback.dao.cache.EventQueue;
import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.feedback.exception.FeedbackDecryptException;
import jallalor.dmp.feedback.exception.NotFoundParameterException;
import jallalor.dmp.feedback.exception.SignInvalidException;
import jallalor.dmp.identity.service.IdentityService;
import jallalor.dmp.util.Toolkit;
import jallalor.libs.util.MD5;

@Service("appFeedbackService")
public class AppFeedbackServiceImpl extends AppFeedbackService {


    private static final Logger LOG = LoggerFactory.getLogger(AppFeedbackServiceImpl.class);
    private static final ConcurrentLinkedQueue<String> LOCAL_QUEUE = new ConcurrentLinkedQueue<String>();

    @Resource
    private FeedbackTracker feedbackTracker;

    @Resource
    private IdentityService identityService;

    @Resource
    private EventQueue eventQueue;

    @Resource
    private ActiveCallbackQueue activeQueue;


    @Override
    protected String decrypt(String value) throws FeedbackDecryptException{
        try {
            // Any codec failure, checked or not, is rewrapped so callers see one exception type,
            // with the cause kept.
            return DESedeCodec.decrypt(value);
        } catch (Exception e) {
            throw new FeedbackDecryptException("feedback v parameter decrypt error", e);
        }
    }

    @Override
    protected AppFeedback convert(String jsonStr) {
        // The decrypted text must be a JSON object; parse errors are not wrapped here and
        // propagate to the caller of feedback.
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        return AppFeedback.of(jsonObject);
    }

    @Override
    protected boolean verifySign(AppFeedback appFeedback) throws SignInvalidException{
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            // The signed text is devId, mac, appId, appType and convTime joined with no separator;
            // a null field is appended as the text "null", so an absent field still adds four
            // characters to the hash input.
            sb.append(appFeedback.getDevId()).append(appFeedback.getMac()).append(appFeedback.getAppId()).append(appFeedback.getAppType()).append(appFeedback.getConvTime());
            // The sign is compared as an MD5 hex string ignoring case, so a sender's upper-case or
            // lower-case hex both match.
            if(!StringUtils.equalsIgnoreCase(MD5.Instance.encode2String(sb.toString()), appFeedback.getSign())) {
                throw new SignInvalidException("invalid sign");
            }
            return true;
        } catch (Exception e) {
            // The mismatch thrown above is also caught here, so every sign failure reaches the
            // caller with the message "verify sign error" and the original as cause.
            throw new SignInvalidException("verify sign error", e);
        }
    }

    @Override
    public boolean feedback(String feedbackInfo) throws FeedbackDecryptException, SignInvalidException, NotFoundParameterException {
        String decrypted = decrypt(feedbackInfo);
        AppFeedback appFeedback = convert(decrypted);
        if(verifySign(appFeedback)) {
            if(verifyParameter(appFeedback)) {
                feedbackTracker.push(appFeedback);

                // Only appKey and devId pairs unknown to identityService reach the event and
                // callback queues; every verified record is traced regardless.
                if(checkIsNewIdentity(appFeedback)) {
                    if(isActiveEvent(appFeedback)) {
                        pushToActiveEventQueue(appFeedback);
                    }
                    pushToActiveCallBackQueue(appFeedback);

                    LOG.info("加入到广点通callBack队列成功!" + appFeedback.getDevId());
                }

                return true;
            } else {
                throw new NotFoundParameterException("lack require parameter");
            }

        } else {
            throw new SignInvalidException("sign invalid error");
        }
    }

    @Override
    public boolean verifyParameter(AppFeedback appFeedback) {
        // The required fields are devId, appType and uuid; mac and appId are part of the sign but
        // may be blank.
        return Toolkit.isNotNull(appFeedback)
                && StringUtils.isNotBlank(appFeedback.getDevId())
                && StringUtils.isNotBlank(appFeedback.getAppType())
                && StringUtils.isNotBlank(appFeedback.getUuid());
    }

    private boolean isActiveEvent(AppFeedback appFeedback) {
        return Toolkit.isNotNull(appFeedback)
                && StringUtils.isNotBlank(appFeedback.getEvent())
                && StringUtils.isNotBlank(appFeedback.getToken())
                && StringUtils.isNotBlank(appFeedback.getDevId());
    }


    private boolean checkIsNewIdentity(AppFeedback appFeedback) {
        if(Toolkit.isNull(appFeedback)) {
            return false;
        }

        return !identityService.exists(appFeedback.getAppKey(), appFeedback.getDevId());
    }

    private boolean addNewIdentity(AppFeedback appFeedback) {
        Preconditions.checkArgument(appFeedback != null);
        return identityService.put(appFeedback.getAppKey(), appFeedback.getDevId(),  appFeedback.getUid());
    }

    private void pushToActiveEventQueue(AppFeedback appFeedback) {
        eventQueue.push(appFeedback);
    }

    private void pushToActiveCallBackQueue(AppFeedback appFeedback) {
        StringBuilder devid = new StringBuilder();
        // Produces "devId.appId.appType", e.g. "AB12.100.ios". GdtActiveCallbackWork splits this
        // on dots and skips any entry that does not give exactly three parts, so a dot inside any
        // field makes the worker skip the entry.
        devid.append(appFeedback.getDevId()).append(".").append(appFeedback.getAppId()).append(".").append(appFeedback.getAppType());

        LOG.info(devid.toString());
        activeQueue.push(devid.toString());
    }

}
