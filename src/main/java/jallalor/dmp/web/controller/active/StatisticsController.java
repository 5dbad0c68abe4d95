/*
 * Serves the activation statistics page and its data. statsPage returns only the view name, and
 * stats forwards an app key, company id and date range to StatisticsService, returning its list
 * unchanged as JSON.
 */
package jallalor.dmp.web.controller.active;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.active.domain.ActiveStatistics;
import jallalor.dmp.active.service.StatisticsService;

@Controller
@RequestMapping("/backend/active/")
public class StatisticsController {
    @Resource
    private StatisticsService statisticsService;

    @RequestMapping("statsPage")
    public String statsPage() {
        return "backend/active/active_stats";
    }

    @RequestMapping(value = "stats", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public List<ActiveStatistics> statistics(int appKey, int companyId, String startDate, String endDate) {
        // The dates are passed on as the raw strings received, with no parsing or format check in
        // this method.
        return statisticsService.getStatistics(appKey, companyId, startDate, endDate);
    }
}
