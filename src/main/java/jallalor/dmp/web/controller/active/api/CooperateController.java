/*
 * Receives a partner's activation report on cooperate/up. Request attributes are gathered into an
 * ActiveLog, which ActiveLogService.add stores, returning a status plus message.
 * CooperateResultPack turns that pair into the JSON body that ApiResUtil writes. Any exception
 * along the way is logged and answered with a SERVER_ERROR result instead of propagating, so every
 * path ends in a written response.
 */
package jallalor.dmp.web.controller.active.api;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.active.domain.ActiveLog;
import jallalor.dmp.active.service.ActiveLogService;
import jallalor.dmp.active.type.CooperateActionStatus;
import jallalor.dmp.active.type.CooperateResultPack;
import jallalor.dmp.active.type.FeedbackStatus;
import jallalor.libs.http.ApiResUtil;

@Controller
@RequestMapping("cooperate")
public class CooperateController {

    private static Logger   log         = Logger.getLogger(CooperateController.class);

    @Resource
    private ActiveLogService activeLogService;

    @ResponseBody
    @RequestMapping(value = "up", method = RequestMethod.GET, headers = { "Accept=application/json" })
    public void eventUp(HttpServletRequest request, HttpServletResponse response) throws Exception {
        StringBuilder rst = null;
        try {
            ActiveLog activeLog = buildActiveLog(request);
            ImmutablePair<CooperateActionStatus, String> immutablePair = activeLogService.add(activeLog);
            // The left side of the pair supplies the numeric ret code and the right side the
            // message text for the JSON body.
            rst = CooperateResultPack.packResultJSON(immutablePair.getLeft().getRet(), immutablePair.getRight());
        } catch (Exception e) {
            log.error("Cooperate up error.", e);
            // This covers service failures as well as a missing or wrongly typed request
            // attribute, either of which makes buildActiveLog throw.
            rst = CooperateResultPack.packResultJSON(CooperateActionStatus.SERVER_ERROR);
        }

        ApiResUtil.sendResponse(request, response, rst);
    }

    private ActiveLog buildActiveLog(HttpServletRequest request) {
        // One timestamp feeds both time fields of the new log, so they start out equal.
        long now = System.currentTimeMillis();
        // Values are read from request attributes, not query parameters, so they must already be
        // set on the request. A missing appkey or company_id makes this unboxing cast throw.
        int appKey = (Integer) request.getAttribute("appkey");
        String appType = (String) request.getAttribute("app_type");
        String channelId = (String) request.getAttribute("channel_id");
        long companyId = (Long) request.getAttribute("company_id");
        String deviceId = (String) request.getAttribute("device_id");
        String feedbackUrl = (String) request.getAttribute("feedback_url");
        // Every new log is created with the NONE feedback status code and carries the feedback_url
        // taken from the request.
        return new ActiveLog(deviceId, appKey, appType, companyId, channelId, FeedbackStatus.NONE.getCode(), now, now, feedbackUrl);
    }
}
