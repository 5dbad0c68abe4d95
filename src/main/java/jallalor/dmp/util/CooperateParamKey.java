/*
 * Parameter key strings; APPKEY and APP_KEY hold distinct spellings, appkey and app_key.
 */
package jallalor.dmp.util;

public interface CooperateParamKey {
	String DEVICE_ID = "device_id";
	String APPKEY = "appkey";
	String APP_KEY = "app_key";
	String CHANNEL_ID = "channel_id";
	String FEEDBACK_URL = "feedback_url";
	String SIGN = "sign";
	String APPTYPE = "app_type";
	String COMPANY_ID = "company_id";

}
