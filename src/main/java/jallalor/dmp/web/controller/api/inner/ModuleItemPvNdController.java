/*
 * Exposes total page-view statistics for module items. Repeated id and md query parameters are
 * bound into int arrays and passed to AdsLogItemPvNdService, whose JSONArray is returned as the
 * response body.
 */
package jallalor.dmp.web.controller.api.inner;

import com.alibaba.fastjson.JSONArray;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.service.AdsLogItemPvNdService;

@Controller
@RequestMapping("/api/inner/item/stat")
public class ModuleItemPvNdController {

    @Resource
    private AdsLogItemPvNdService adsLogItemPvNdService;

    @RequestMapping(value = "total", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public JSONArray getModuleItemTotalStat(int[] id, int[] md) throws Exception {
        // A request such as ?id=1&id=2&md=5 binds id to [1, 2] and md to [5]. The two arrays reach
        // the service without any length check in this method.
        return adsLogItemPvNdService.get(id, md);
    }
}
