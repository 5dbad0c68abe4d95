/*
 * Checks partner API requests before Spring MVC calls the handler. It validates app_type, then
 * looks up the company, then decrypts the d parameter with that company's secret key, parses it as
 * JSON and checks an MD5 signature over its fields. On success the values are copied into request
 * attributes for the handler. Each failed check writes a PARAM_ERROR JSON response and returns
 * false, so the handler does not run. The company lookup must come before decryption because the
 * key comes from the company.
 */
package jallalor.dmp.web.interceptor;

import com.google.common.collect.Sets;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import jallalor.dmp.active.domain.Company;
import jallalor.dmp.active.service.CompanyService;
import jallalor.dmp.active.type.CooperateActionStatus;
import jallalor.dmp.active.type.CooperateResultPack;
import jallalor.dmp.active.type.OSType;
import jallalor.dmp.codec.AESUtils;
import jallalor.libs.http.ApiResUtil;
import jallalor.libs.util.MD5;

/**
 * 合作接口参数检查切面类
 */
@Component
public class CooperateInterceptor extends HandlerInterceptorAdapter {

    private static Logger log = Logger.getLogger(CooperateInterceptor.class);

    @Resource
    private CompanyService companyService;

    @Override
    public boolean preHandle(
            HttpServletRequest request,
            HttpServletResponse response,
            Object handler) throws Exception {

        /*
        从request获取参数
         */
        String data = request.getParameter("d");
        String appType = request.getParameter("app_type");
        String companyId = request.getParameter("company_id");

        // These defaults are used only on the success path, where every one has been overwritten;
        // each failure returns first.
        String deviceId = "";  // DID
        int appkey = -1;  // 应用ID
        String channelId = ""; // 渠道来源
        String sign = ""; // 接口签名

        /*
        检查appType
         */
        OSType[] osTypes = OSType.values();
        // Only lowercase enum names go into the set, so an app_type containing uppercase letters
        // never matches, and a missing app_type is rejected too.
        Set<String> osSet = Sets.newHashSet();
        for (OSType osType : osTypes) {
            osSet.add(osType.name().toLowerCase());
        }
        if (!osSet.contains(appType)) {
            ApiResUtil.sendResponse(request, response,
                    CooperateResultPack.packResultJSON(
                            CooperateActionStatus.PARAM_ERROR.getRet(), "Invalid app type."));
            log.error("Cooperate request error app type:" + appType);
            return false;
        }

        /*
        检查company_id
         */
        Company company = companyService.get(NumberUtils.toLong(companyId));
        // NumberUtils.toLong yields 0 for a null or non-numeric id, so a bad id is rejected only
        // when get returns null for 0.
        if (company == null) {
            ApiResUtil.sendResponse(request, response,
                    CooperateResultPack.packResultJSON(
                            CooperateActionStatus.PARAM_ERROR.getRet(), "Invalid company id."));
            log.error("Cooperate request error company id:" + companyId);
            return false;
        }

        /*
        解析data
         */
        if (StringUtils.isNotBlank(data)) {
            String realData = null;
            try {
                // The decrypted text is URL-encoded JSON, so it is decoded as UTF-8 before
                // parsing.
                realData = AESUtils.decrypt(data, company.getSecretKey());
                JSONObject dataJson = new JSONObject(URLDecoder.decode(realData, "UTF-8"));

                // getString and getInt throw when a key is missing or has the wrong type, which
                // lands in the catch as a format error.
                deviceId = dataJson.getString("device_id");
                appkey = dataJson.getInt("appkey");
                channelId = dataJson.getString("channel_id");
                sign = dataJson.getString("sign");


                // Example: device_id abc, appkey 7 and channel_id x give
                // "device_id=abc&appkey=7&channel_id=x". This whole string is URL-encoded, so =
                // becomes %3D and & becomes %26, before hashing, and the hash is compared with
                // sign ignoring case.
                String appSignSrc = new StringBuilder()
                        .append("device_id").append("=").append(deviceId).append("&")
                        .append("appkey").append("=").append(appkey).append("&")
                        .append("channel_id").append("=").append(channelId)
                        .toString();
                String appSign = MD5.Instance.encode2String(URLEncoder.encode(appSignSrc, "UTF-8"));
                if(! StringUtils.equalsIgnoreCase(sign, appSign)) {
                    ApiResUtil.sendResponse(request, response,
                            CooperateResultPack.packResultJSON(
                                    CooperateActionStatus.PARAM_ERROR.getRet(), "d sign error."));
                    log.error("Cooperate request error, d sign error, sign1 : " + appSign + ";sign2 : " + sign);
                    return false;
                }
            } catch (Exception e) {
                // realData is still null here when decryption itself threw, so the log shows null.
                ApiResUtil.sendResponse(request, response,
                        CooperateResultPack.packResultJSON(
                                CooperateActionStatus.PARAM_ERROR.getRet(), "d format error."));
                log.error("Cooperate request error, d format error, decrypt d : " + realData);
                return false;
            }
        } else {
            // A blank d is rejected without a log entry, unlike the other checks.
            ApiResUtil.sendResponse(request, response,
                    CooperateResultPack.packResultJSON(
                            CooperateActionStatus.PARAM_ERROR.getRet(), "d is null."));
            return false;
        }

        /*
        通过合法性检查，将参数设置到request
         */
        request.setAttribute("appkey", appkey);
        request.setAttribute("app_type", appType);
        request.setAttribute("channel_id", channelId);
        // company_id is parsed again into the same long used for the lookup, so handlers read a
        // Long and not the raw string.
        request.setAttribute("company_id", NumberUtils.toLong(companyId));
        request.setAttribute("device_id", deviceId);
        // 添加反馈给合作公司的URL
        request.setAttribute("feedback_url", company.getFeedbackUrl());

        // Returning true lets the handler run with the attributes set above.
        return true;
    }

}
