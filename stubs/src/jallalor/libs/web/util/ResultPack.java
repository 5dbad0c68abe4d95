// Stand-in for the maker's jallalor.libs web library: fills the ModelMap of a void handler, which a JSON view
// then renders as {"status":int,"msg":String[,"data":...][,"count":int]}. The status is an ActionStatus code.
package jallalor.libs.web.util;

import org.springframework.ui.ModelMap;

import jallalor.libs.web.meta.ActionStatus;

public class ResultPack {
    public static final String STATUS = "status";
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String COUNT = "count";

    public static void packOk(ModelMap modelMap) {
        modelMap.put(STATUS, ActionStatus.NORMAL_RETURNED.inValue());
        modelMap.put(MSG, "ok");
    }

    public static void packOk(ModelMap modelMap, Object data) {
        packOk(modelMap);
        modelMap.put(DATA, data);
    }

    public static void packOk(ModelMap modelMap, Object data, int count) {
        packOk(modelMap, data);
        modelMap.put(COUNT, count);
    }

    public static void packFailure(ModelMap modelMap, String msg) {
        modelMap.put(STATUS, ActionStatus.UNKNOWN.inValue());
        modelMap.put(MSG, msg);
    }
}
