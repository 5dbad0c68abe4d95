/*
 * Backs the real-time stats pages. Three page handlers put date parts and labels on the request:
 * today's totals, one day's hourly view of a stat type, and one card item's view. Four JSON
 * endpoints return total and hourly figures for a whole stat type or for one item. Data endpoints
 * pass the date unchanged to RealTimeItemService or RealTimeTotalService.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.joda.time.DateTime;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.service.CardItemService;
import jallalor.dmp.stat.service.RealTimeItemService;
import jallalor.dmp.stat.service.RealTimeTotalService;

@Controller
@RequestMapping("/backend/stat/rtstat")
public class RealTimeStatController {
    @Resource
    private RealTimeItemService rtItemService;

    @Resource
    private RealTimeTotalService rtTotalService;

    @Resource
    private CardItemService cardItemService;

    @RequestMapping(value = "today_total", method = RequestMethod.GET)
    public String totalPageShow(HttpServletRequest request){
        // Today's date in the server's default time zone is formatted yyyyMMdd. Substrings 0-4,
        // 4-6 and 6-8 then give the four-digit year, two-digit month and two-digit day.
        String date = DateTime.now().toString("yyyyMMdd");
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        request.setAttribute("date", date);
        request.setAttribute("year", year);
        request.setAttribute("month", month);
        request.setAttribute("day", day);
        return "backend/stat/rt_total";
    }

    @RequestMapping(value = "day_hour", method = RequestMethod.GET)
    public String hourPageShow(HttpServletRequest request, String date, String statType){
        // Today, yesterday and the day before yesterday come from separate now() calls, each
        // formatted yyyyMMdd and set on the request alongside the requested date.
        String today = DateTime.now().toString("yyyyMMdd");
        String yesterday = DateTime.now().plusDays(-1).toString("yyyyMMdd");
        String tdby = DateTime.now().plusDays(-2).toString("yyyyMMdd");
        // date must be at least eight characters in yyyyMMdd form; a null or shorter value makes
        // substring throw before any attribute is set.
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        String title;
        // The page title follows statType: "peacock" and "zhwnl_daily" each select their own
        // label, and any other value, including a missing statType, falls to the third.
        if ("peacock".equals(statType)) {
            title = "广告";
        } else if ("zhwnl_daily".equals(statType)) {
            title = "卡片";
        } else {
            title = "历知社区";
        }
        request.setAttribute("yesterday", yesterday);
        request.setAttribute("tdby", tdby);
        request.setAttribute("today", today);
        request.setAttribute("date", date);
        request.setAttribute("year", year);
        request.setAttribute("month", month);
        request.setAttribute("day", day);
        request.setAttribute("title", title);
        request.setAttribute("statType", statType);
        return "backend/stat/rt_hour";
    }

    @RequestMapping(value = "item_show", method = RequestMethod.GET)
    public String itemPageShow(HttpServletRequest request, String date, long itemId, String statType){
        String today = DateTime.now().toString("yyyyMMdd");
        String yesterday = DateTime.now().plusDays(-1).toString("yyyyMMdd");
        String tdby = DateTime.now().plusDays(-2).toString("yyyyMMdd");
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        // The title comes from the card item with this id; the lookup result is dereferenced
        // directly, so a null result would throw here.
        String title = cardItemService.getCardItemById(itemId).getTitle();
        request.setAttribute("yesterday", yesterday);
        request.setAttribute("tdby", tdby);
        request.setAttribute("today", today);
        request.setAttribute("date", date);
        request.setAttribute("year", year);
        request.setAttribute("month", month);
        request.setAttribute("day", day);
        request.setAttribute("statType", statType);
        request.setAttribute("itemId", itemId);
        request.setAttribute("title", title);
        return "backend/stat/rt_item";
    }

    /**
     * Totals return one JSON object and hourly figures return a JSON array. The item variants take
     * itemId in addition to the date and statType that the total variants use.
     */
    @RequestMapping(value = "item_total", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public JSONObject getItemDataByTotal( String date, long itemId, String statType ){

        return rtItemService.getCardTotalData(date, itemId, statType);

    }

    @RequestMapping(value = "item_hour", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public JSONArray getItemDataByHour( String date, long itemId, String statType ){

        return rtItemService.getCardHourData(date, itemId, statType);

    }

    @RequestMapping(value = "total_total", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public JSONObject getTotalDataByTotal( String date, String statType ){

        return rtTotalService.getCardTotalData(date, statType);

    }

    @RequestMapping(value = "total_hour", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public JSONArray getTotalDataByHour( String date, String statType ){

        return rtTotalService.getCardHourData(date, statType);

    }
}
