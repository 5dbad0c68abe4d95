package jallalor.dmp.web.converter;

/**
 * A @ResponseBody value that fastjson's FastJsonHttpMessageConverter writes as JSONP, callback(json),
 * with content type application/javascript.
 */
public class JSONPObject extends com.alibaba.fastjson.JSONPObject {

    public JSONPObject(String callback, Object value) {
        super(callback);
        addParameter(value);
    }
}
