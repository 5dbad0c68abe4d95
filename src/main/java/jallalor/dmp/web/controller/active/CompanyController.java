/*
 * Backend admin endpoints for companies. showAdd and manager only return view names. The JSON
 * endpoints pass the request data to CompanyService and return its result as the response body: a
 * form-bound Company, paging values with an optional name filter, a test feedback request, or an
 * id lookup. Nothing is kept here beyond the injected service, so each request is handled on its
 * own.
 */
package jallalor.dmp.web.controller.active;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.active.domain.Company;
import jallalor.dmp.active.service.CompanyService;

@Controller
@RequestMapping("/backend/active/company")
public class CompanyController {
    private static final Logger LOG = LoggerFactory.getLogger(CompanyController.class);
    @Resource
    private CompanyService companyService;

    @RequestMapping("showAdd")
    public String addPage(ModelMap modelMap) throws Exception {
        return "backend/active/company_add";
    }

    @RequestMapping(value = "add", method = RequestMethod.POST, headers = { "Accept=application/json" })
    @ResponseBody
    public Company add(ModelMap modelMap, Company company) throws Exception {
        // Spring binds request fields onto a new Company by property name. The Company the service
        // returns is serialized back, so the client sees whatever the service filled in.
        return companyService.add(company);
    }

    @RequestMapping("manager")
    public String managerPage(ModelMap modelMap) throws Exception {
        return "backend/active/company_manager";
    }

    @RequestMapping(value = "list", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public List<Company> getListPage(ModelMap modelMap
            , @RequestParam(defaultValue = "20", required = false) int rows
            , @RequestParam(defaultValue = "1", required = false) int page
            , String name) throws Exception {
        // Converts the 1-based page number into a row offset: with rows 20, page 1 gives offset 0
        // and page 3 gives offset 40. The name filter is passed through as received, and is null
        // when absent.
        int offset = (page - 1) * rows;
        return companyService.getListPage(offset, rows, name);
    }

    @RequestMapping(value = "feedback/test", method = RequestMethod.POST, headers = { "Accept=application/json" })
    @ResponseBody
    public JSONObject feedbackTest(ModelMap modelMap, String feedbackUrl, String appType, String deviceId, String appKey) throws IOException {
        // The service takes appKey before deviceId, the reverse of this method's parameter order,
        // so the arguments are reordered in the call.
        return companyService.testFeedback(feedbackUrl, appType, appKey, deviceId);
    }

    @RequestMapping(value = "get", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public Company getCompanyById(ModelMap modelMap, long id) throws SQLException {
        return companyService.getCompanById(id);
    }
}
