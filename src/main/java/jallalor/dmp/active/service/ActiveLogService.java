/*
 * Records device activations for partner companies and later reports them back to the company. add
 * stores a new activation in the database, and also in a cache whose lifetime is the company's
 * session TTL, unless the device is already known or cached. feedback reads the activation from
 * that cache, attaches the company's feedback URL, calls that URL over HTTP, and saves the
 * resulting status. It drops the cache entry on success. Because feedback reads only the cache, an
 * activation whose entry has expired is never reported.
 */
package jallalor.dmp.active.service;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.sql.SQLException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

import jallalor.dmp.active.dao.ActiveLogDao;
import jallalor.dmp.active.dao.cache.ActiveLogCache;
import jallalor.dmp.active.domain.ActiveLog;
import jallalor.dmp.active.type.CooperateActionStatus;
import jallalor.dmp.active.type.FeedbackStatus;
import jallalor.dmp.identity.service.IdentityService;
import jallalor.dmp.util.Toolkit;
import jallalor.libs.http.HttpClientUtil;

@Service
public class ActiveLogService {
    private static final Logger LOG = Logger.getLogger(ActiveLogService.class);
    @Resource
    private ActiveLogDao activeLogDao;
    @Resource
    private ActiveLogCache activeLogCache;
    @Resource
    private HttpClientUtil httpClientUtil;
    @Resource
    private CompanyService companyService;
    @Resource
    private IdentityService identityService;

    /**
     * The duplicate check runs first: a device known to the identity service or already cached
     * returns EXISTS, and nothing is written.
     */
    public ImmutablePair<CooperateActionStatus, String> add(ActiveLog activeLog) throws SQLException {
        if (identityNotExists(activeLog)) {
            ActiveLog activeLogNew = activeLogDao.add(activeLog);
            if (activeLogNew != null) {
                // The entry lives for the company's TTL in hours. It is 24 when the company is
                // missing or its TTL is not positive, and this bounds how long feedback stays
                // possible.
                int timeToLiveHours = companyService.getCompanySessionTTLForHours(activeLog.getCompanyId());
                // Only a successful insert is cached, but SUCCESS is returned whether or not
                // activeLogNew is null.
                activeLogCache.put(activeLogNew, timeToLiveHours);
            }
            return ImmutablePair.of(CooperateActionStatus.SUCCESS, "success.");
        }
        return ImmutablePair.of(CooperateActionStatus.EXISTS, "device_id exists!");
    }

    public boolean identityNotExists(ActiveLog activeLog){
        // The app key is turned into a string for the identity lookup.
        boolean identityKnown = identityService.exists(String.valueOf(activeLog.getAppKey()), activeLog.getDeviceId());
        boolean activeLogCached = activeLogCache.existsLog(activeLog);
        return (!identityKnown && !activeLogCached);
    }

    /**
     * 根据 appKey 和 deviceId 查找激活记录，向合作客户的回流地址发起 GET 请求，
     * 请求中带上 app_key、app_type 和 device_id 参数，回流成功后移除缓存。
     */
    public void feedback(int appKey, String deviceId) throws SQLException {
        ActiveLog activeLog = getActiveLog(appKey, deviceId);
        // When nothing is cached for the app and device, the call returns quietly without
        // feedback.
        if (Toolkit.isNotNull(activeLog)) {
            boolean success = feedback(activeLog);
            if (success) {
                // The entry is removed only on success, so a failed callback stays cached and a
                // later event can retry it until the TTL ends.
                activeLogCache.remove(appKey, deviceId);
            }
        }
    }

    private ActiveLog getActiveLog(int appKey, String deviceId) throws SQLException {
        ActiveLog activeLog = activeLogCache.get(appKey, deviceId);
        if (Toolkit.isNotNull(activeLog)) {
            String feedbackUrl = companyService.getFeedbackUrlByCompanyId(activeLog.getCompanyId());
            // A cached activation whose company has no feedback URL throws
            // IllegalArgumentException out to the caller of feedback.
            if (StringUtils.isBlank(feedbackUrl)) {
                throw new IllegalArgumentException("can't found feedbackUrl companyId=" + activeLog.getCompanyId());
            }
            activeLog.setFeedbackUrl(feedbackUrl);
        }
        return activeLog;
    }

    /**
     * 获取合作客户地址，构建 url 地址，使用 HTTP client 访问该地址。
     */
    private boolean feedback(ActiveLog activeLog) {
        boolean success = false;
        if (activeLog != null && StringUtils.isNotBlank(activeLog.getFeedbackUrl())) {
            try {
                StringBuilder sb = new StringBuilder(activeLog.getFeedbackUrl());
                // Parameters go after ? or &, depending on whether the URL already has a query
                // string. Values are appended as they are, without URL encoding, so a URL ending
                // in ?src=1 gets &app_key=5&app_type=…&device_id=… added.
                if (!activeLog.getFeedbackUrl().contains("?")) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                String url = sb.append("app_key").append("=").append(activeLog.getAppKey()).append("&")
                        .append("app_type").append("=").append(activeLog.getAppType()).append("&")
                        .append("device_id").append("=").append(activeLog.getDeviceId()).toString();
                String result = httpClientUtil.getData(url);
                LOG.info("exe feedback for url:" + url + ",activeLog info:" + activeLog.toString() + ", result:" + result);
                JSONObject json = JSONObject.parseObject(result);
                // The body must be a JSON object with "ret". A ret of 0 means success and any
                // other value means failure. Without "ret", or with an empty body, the status is not
                // written and false is returned.
                if (json != null && json.containsKey("ret")) {
                    if (json.getIntValue("ret") == 0) {
                        activeLog.setFeedbackStatus(FeedbackStatus.SUCCESS.getCode());
                        success = true;
                    } else {
                        activeLog.setFeedbackStatus(FeedbackStatus.FAIL.getCode());
                    }
                    // The status is saved for both success and failure; the update writes only
                    // feedback_status by id.
                    activeLogDao.update(activeLog);
                }
            } catch (IOException | SQLException | JSONException e) {
                // Network, database and unreadable-body errors are logged and give false, so the cache
                // entry stays.
                LOG.error("Cooperate feedback error.", e);
            }
        }
        return success;
    }
}
