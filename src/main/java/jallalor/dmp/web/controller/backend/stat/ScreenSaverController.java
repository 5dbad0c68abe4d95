/*
 * Serves the screen saver overview page and three JSON feeds for it from ScreenSaverService. They
 * give trend rows for an app key, version and date range, a hot map for one app and day, and
 * per-minute-segment play counts for one app and day. Each feed forwards its arguments unchanged
 * and lets any service exception reach Spring.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.ScreenSaverHotMap;
import jallalor.dmp.stat.domain.ScreenSaverOverview;
import jallalor.dmp.stat.service.ScreenSaverService;

@Controller
@RequestMapping( "/backend/stat/screensaver" )
public class ScreenSaverController {

    @Resource
    private ScreenSaverService screenSaverService;

    @RequestMapping("overview")
    public String showPage() {
        return "backend/stat/screen_saver_overview";
    }

    /**
     * 获取趋势图表数据
     * 
     * @param appKey
     * @param version
     * @param startDate
     * @param endDate
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "trend", method = RequestMethod.GET, headers = "Accept=Application/json")
    @ResponseBody
    public List<ScreenSaverOverview> getTrendChartsData(final String appKey, final String version,
                    final String startDate, final String endDate) throws Exception {
        return screenSaverService.getTrendChartsData(appKey, version, startDate, endDate);
    }

    @RequestMapping(value = "hotmap", method = RequestMethod.GET, headers = "Accept=Application/json")
    @ResponseBody
    public ScreenSaverHotMap getHotMapData(final String appKey, final String date) throws Exception {
        // The hot map is a single ScreenSaverHotMap rather than a list, so it serializes as one
        // JSON object.
        return screenSaverService.getHotMapData(appKey, date);
    }

    /**
     * 获取分钟段播放次数
     * 
     * @param appKey
     * @param date
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "playdist", method = RequestMethod.GET, headers = "Accept=Application/json")
    @ResponseBody
    public Map<String, String> getPlayDistData(final String appKey, final String date) throws Exception {
        // Play counts are a map of String to String, so both keys and counts reach the client as
        // JSON strings rather than numbers.
        return screenSaverService.getPlayDistData(appKey, date);
    }

}
