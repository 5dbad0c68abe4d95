/*
 * Holds the callback settings, read from the classpath file /gdt.properties into a static map when
 * the class is first initialised; the getters are plain map lookups that return null for absent
 * keys. The one flat map holds advertiser_id and callback_url_prefix, plus per-app keys named by
 * suffix. It also holds entries mapping an app id to its callback app id.
 */
package jallalor.dmp.feedback.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import jallalor.dmp.util.Toolkit;

public class GdtActiveConfig {

    private final static Logger LOG = Logger.getLogger(GdtActiveConfig.class);

    private final static String APPID_MAP_CONF_FILE_PATH = "/gdt.properties";

    private static ConcurrentHashMap<String,String> configMap = new ConcurrentHashMap<String, String>();

    static {
        init();
    }


    enum ConfigName{
        advertiser_id,
        callback_url_prefix,
        /**
         * The suffix is appended to the callback app id, so app "123" reads its sign key from
         * "123_sign_key".
         */
        _sign_key,
        _encrypt_key,
        MOBILEAPP_ACTIVITE      //激活
    };


    public enum ConType {
        /**
         * Its name() is sent as the conv_type parameter.
         */
        MOBILEAPP_ACTIVITE     //激活
    }

    private static void init(){
        synchronized (GdtActiveConfig.class){
            try (InputStream is =GdtActiveConfig.class.
                        getResourceAsStream(APPID_MAP_CONF_FILE_PATH)) {
                Properties prop = new Properties();
                // An IOException from load leaves the map empty, since entries are copied only
                // after loading succeeds.
                prop.load(is);
                if (Toolkit.isNotNull(prop)) {
                    for( Object key : prop.keySet()) {
                        configMap.put(key.toString(),(String)prop.get(key));
                    }
                }
            } catch (IOException e) {
                LOG.error(e, e);
            }
        }
    }

    public static String getAdvertiserId(){
        return configMap.get(ConfigName.advertiser_id.name());
    }

    public static String getCallbackUrl(){
        return configMap.get(ConfigName.callback_url_prefix.name());
    }

    public static String getGdtAppidBySsyAppid(String ssyAppid){
        return configMap.get(ssyAppid);
    }

    public static String getSignKeyByGdtAppid(String gdtAppid){
        return configMap.get(gdtAppid+ConfigName._sign_key.name());
    }

    public static String getEncryptkeyByGdtAppid(String gdtAppid){
        return configMap.get(gdtAppid+ConfigName._encrypt_key.name());
    }


    public  static void main(String[] args) {
        System.out.println(1);
    }

}
