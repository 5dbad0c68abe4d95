/*
 * Accepts app feedback posts. The raw v parameter goes to AppFeedbackService.feedback, and either
 * its boolean result or one of three known exceptions is mapped to a JSON object holding a ret
 * code and a short msg. Decryption, signature and missing-parameter errors share the PARAMAS_ERROR
 * code and differ only in msg. Exceptions other than these three are not caught in this method.
 */
package jallalor.dmp.web.controller.api.feedback;

import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.feedback.exception.FeedbackDecryptException;
import jallalor.dmp.feedback.exception.NotFoundParameterException;
import jallalor.dmp.feedback.exception.SignInvalidException;
import jallalor.dmp.feedback.service.AppFeedbackService;
import jallalor.libs.web.meta.ActionStatus;

@Controller
@RequestMapping("/api/app")
public class FeedbackController {
    private static final Logger LOG = LoggerFactory.getLogger(FeedbackController.class);
    @Resource
    private AppFeedbackService appFeedbackService;

    @RequestMapping(value = "feedback", method = RequestMethod.POST, headers = { "Accept=application/json" })
    @ResponseBody
    public JSONObject feedback(ModelMap modelMap, String v) {
        JSONObject rst = new JSONObject();
        try {
            // v is handed over unparsed; this controller does no decoding or checking of its own.
            boolean success = appFeedbackService.feedback(v);
            if (success) {
                rst.put("ret", ActionStatus.NORMAL_RETURNED.inValue());
                rst.put("msg", "ok");
            } else {
                // A false result with no exception is reported as UNKNOWN with msg "fail".
                rst.put("ret", ActionStatus.UNKNOWN.inValue());
                rst.put("msg", "fail");
            }

        } catch (FeedbackDecryptException e) {
            rst.put("ret", ActionStatus.PARAMAS_ERROR.inValue());
            rst.put("msg", "data decrypt error");

        } catch (SignInvalidException e) {
            rst.put("ret", ActionStatus.PARAMAS_ERROR.inValue());
            rst.put("msg", "data invalid sign error");

        } catch (NotFoundParameterException e) {
            rst.put("ret", ActionStatus.PARAMAS_ERROR.inValue());
            rst.put("msg", "not found param");

        }
        return rst;
    }
}
