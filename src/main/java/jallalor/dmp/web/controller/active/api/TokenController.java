/*
 * Issues a device token. The v parameter is decrypted with DESedeCodec into a JSON string, from
 * which the app key, device id and mac are read. TokenService.putToken then returns the token,
 * which ResultPack stores in the model under "token". Any failure, whether from decryption, a
 * missing JSON key or the service, is logged and packed as a generic failure.
 */
package jallalor.dmp.web.controller.active.api;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import jallalor.dmp.active.service.TokenService;
import jallalor.dmp.codec.DESedeCodec;
import jallalor.libs.web.util.ResultPack;

@Controller
@RequestMapping("/get")
public class TokenController {

    private static Logger log = Logger.getLogger(TokenController.class);

    @Resource
    private TokenService tokenService;

    /**
     * Key names expected inside the decrypted JSON payload.
     */
    interface Param {
        String APP_KEY  = "app_key";
        String DEVICE_ID= "device_id";
        String MAC      = "mac";
    }

    @RequestMapping(value="/token", method = RequestMethod.GET,headers = {"Accept=application/json"})
    public void getToken(ModelMap modelMap, String v){
        try{

            String q = DESedeCodec.decrypt(v);
            // This is org.json, whose getInt and getString throw when a key is absent or has the
            // wrong type, which lands in the catch below.
            JSONObject qJson = new JSONObject(q);
            int appKey = qJson.getInt(Param.APP_KEY);
            String deviceId = qJson.getString(Param.DEVICE_ID);
            String mac = qJson.getString(Param.MAC);
            String token = tokenService.putToken(appKey, deviceId, mac);
            Map<String, String> data = Maps.newHashMap();
            data.put("token", token);
            // The result goes into the model rather than a return value, since the method is void.
            ResultPack.packOk(modelMap, data);

        } catch (Exception e) {
            log.error("Server error.",e);
            ResultPack.packFailure(modelMap, "Server error.");
        }
    }
}
