/*
 * Builds and sends a signed, encrypted conversion callback as an HTTP GET. preCallBack stamps the
 * current time in seconds and signs the muid and time query with the per-app sign key. It then
 * XOR-encrypts the query plus signature with the per-app encrypt key and embeds the result in a
 * URL under the configured prefix. callBack fetches that URL, reads the JSON "ret" through
 * callbackResponseHandler and turns it into a boolean, so callers see false for any failure.
 */
package jallalor.dmp.feedback.service;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

import jallalor.dmp.feedback.domain.Handler;
import jallalor.dmp.util.Toolkit;
import jallalor.libs.http.HttpClientUtil;
import jallalor.libs.util.MD5;

@Service("GdtActiveCallbackV2Service")
public class GdtActiveCallbackV2ServiceImpl extends GdtActiveCallbackV2Service{

    private static final Logger ACTIVE_MONITOR_LOG = Logger.getLogger("gdtCallbackLogger");
    private static final String ENCODE_CHARSET = "UTF-8";

    @Resource
    private HttpClientUtil httpClientUtil;

    @Override
    public String combine(String muid, long convTime) throws UnsupportedEncodingException {
        // Both values are URL-encoded in UTF-8; muid "ab" with time 1422263664 gives
        // "muid=ab&conv_time=1422263664".
        return  "muid="+ URLEncoder.encode(muid,ENCODE_CHARSET)
                +"&conv_time="+ URLEncoder.encode(String.valueOf(convTime),ENCODE_CHARSET);
    }


    private StringBuilder buildUrlPrefix(String appid)
    {
        // The URL base is the callback_url_prefix property followed by the app id and "/conv".
        // Both sign and buildAttachment start from it, so the signed URL and the sent URL share
        // one path.
        return  new StringBuilder(GdtActiveConfig.getCallbackUrl())
                .append(appid).append("/conv");
    }

    @Override
    public String sign(String queryString, String appId, String signKey) throws UnsupportedEncodingException {
        String page = buildUrlPrefix(appId).append("?").append(queryString).toString();
        String encodePage = URLEncoder.encode(page, ENCODE_CHARSET);

        // The signed text is the sign key, then "&GET&", then the whole URL with its query,
        // URL-encoded once more; this is hashed to an MD5 string.
        String property = signKey + "&GET&" + encodePage;

        return MD5.Instance.encode2String(property);
    }

    @Override
    public String encrypt(String queryString,String signature, String encryptKey) throws UnsupportedEncodingException {
        String baseData = new StringBuilder(queryString).
                append("&sign=").
                append(signature).toString();


        return EncryptForGdt.encryptXor(baseData,encryptKey);
    }

    @Override
    public String buildAttachment(String appid,
                                  String data,
                                  String convType,
                                  String appType,
                                  String advertiserId) throws UnsupportedEncodingException {
        // Only the encrypted data is URL-encoded, since Base64 output can contain '+', '/' and
        // '='; conv_type, app_type and advertiser_id go in unchanged.
        return buildUrlPrefix(appid)+"?"+
                "v="+URLEncoder.encode(data,ENCODE_CHARSET)+"&"+
                "conv_type="+convType+"&"+
                "app_type="+appType+"&"+
                "advertiser_id="+advertiserId;

    }

    @Override
    public String preCallBack(String appId, String muid, String appType) throws UnsupportedEncodingException {
        // conv_time is in whole seconds, e.g. 1422263664, not milliseconds.
        long convTime = System.currentTimeMillis() / 1000;
        appType= StringUtils.upperCase(appType);
        String queryString = combine(muid,convTime);
        // Keys are looked up by app id; an app with no configured key gets null.
        String signKey = GdtActiveConfig.getSignKeyByGdtAppid(appId);
        String encryptKey = GdtActiveConfig.getEncryptkeyByGdtAppid(appId);
        String signature = sign(queryString, appId, signKey) ;
        String data = encrypt(queryString, signature, encryptKey);
        String convType = GdtActiveConfig.ConType.MOBILEAPP_ACTIVITE.name();
        return buildAttachment(appId,data,convType,appType,GdtActiveConfig.getAdvertiserId());

    }


    private Handler<ImmutablePair<Long,Integer>,String> callbackResponseHandler =
                new Handler<ImmutablePair<Long,Integer>,String>()
    {
        @Override
        public ImmutablePair<Long,Integer> execute(String s) {
            long time = System.currentTimeMillis();
            // ret starts at 1, which callBack treats as failure, so an empty or non-object
            // response counts as failed; getIntValue gives 0 when "ret" is absent.
            int ret = 1;
            if (StringUtils.isNotEmpty(s)){
                JSONObject json = JSONObject.parseObject(s);
                if(Toolkit.isNotNull(json))
                {
                    ret = json.getIntValue("ret");
                }
            }
            String dateTimeString = new DateTime(time).toString("yyyy-MM-dd HH:mm:ss");
            ACTIVE_MONITOR_LOG.info("广点通响应报文为:"+s+" At time:"+dateTimeString);
            // Returns the handling time in milliseconds along with the code; callBack uses only
            // the code.
            return ImmutablePair.of(time, ret);
        }
    };

    @Override
    public boolean callBack(String appId, String muid,String appType){
        // Any exception from building the URL, making the request or parsing is logged and
        // returned as false, which GdtActiveCallbackWork treats as a failure to requeue.
        try {
            String callbackUrl = preCallBack(appId,muid,appType);
            ACTIVE_MONITOR_LOG.info(callbackUrl);
            httpClientUtil = new HttpClientUtil();
            String responseStr = httpClientUtil.getData(callbackUrl);
            ImmutablePair<Long, Integer> result = callbackResponseHandler.execute(responseStr);
            String dateTimeString=DateTime.now().toString("yyyy-MM-dd HH:mm:ss:S");
            ACTIVE_MONITOR_LOG.info(String.format("appId=%s \t appType=%s \t muid=%s,result=%s,time=%s",appId, appType,muid, result.getRight()+"",dateTimeString));
            return  ( result.getRight() == 0) || (result.getRight() == 15);
        } catch (Exception e) {
            ACTIVE_MONITOR_LOG.error(String.format("callback error muid=%s,appId=%s,appType=%s",muid,appId,appType),e);
            return  false;
        }
    }


    public static void main(String args[]) throws UnsupportedEncodingException {
        String muid = "40c7084b4845eebce9d07b8a18a055fc";
        String appId = "YOUR_GDT_APP_ID";
        String appType = "ios";
        GdtActiveCallbackV2Service gdt = new GdtActiveCallbackV2ServiceImpl();
        System.out.print(gdt.callBack(appId,muid,appType));
    }



}
