/*
 * Returns hourly real-time item statistics. Serialization is left to Spring's message conversion
 * via ResponseBody rather than written here by hand. All query parameters are optional and are
 * passed unchanged to ItemRealTime4HourStatService. The handler then returns either the list
 * itself or a JSONPObject pairing it with the callback name.
 */
package jallalor.dmp.web.controller.api.inner;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.domain.ItemRTHour;
import jallalor.dmp.stat.service.ItemRealTime4HourStatService;
import jallalor.dmp.web.converter.JSONPObject;

@Controller
@RequestMapping("/api/item")
public class ItemRealTimeHourStatsController {

    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[0-9A-Za-z_\\.$]+");

    @Resource
    private ItemRealTime4HourStatService itemRealTime4HourStatService;

    /**
     * The checked exceptions declared here come from the service call, are not handled in the
     * method, and propagate to Spring.
     */
    @RequestMapping(value = "/rt/hour", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public Object getItemRealTimeHourStats(
            @RequestParam(value = "project", required = false) String project,
            @RequestParam(value = "table", required = false) String table,
            @RequestParam(value = "id", required = false) String id,
            @RequestParam(value = "start_date", required = false) String startDate,
            @RequestParam(value = "end_date", required = false) String endDate,
            @RequestParam(value = "callback", required = false) String callback)
            throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {

        List<ItemRTHour> list = itemRealTime4HourStatService.getItemRTHour(project, table, id, startDate, endDate);

        // The callback must be non-blank and fully match the pattern. A callback of "cb" returns a
        // JSONPObject built from "cb" and the list, while "cb()" or an absent callback returns the
        // list as is.
        if (StringUtils.isNotBlank(callback) && CALLBACK_PATTERN.matcher(callback).matches()) {
            return new JSONPObject(callback, list);
        } else {
            return list;
        }

    }
}
