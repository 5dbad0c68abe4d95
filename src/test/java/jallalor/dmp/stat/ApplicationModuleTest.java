/*
 * A test of the module tree and per-module trend endpoints. It seeds dmp_app_module in MySQL and
 * one HBase row for the pv table, then checks the overview view, the list of root modules, the
 * children of a module, and a zero-filled daily trend.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

import com.alibaba.fastjson.JSON;

import jallalor.dmp.WebTestBase;

/** J29: app module tree (MySQL dmp_app_module) and module trend (hbase_ads_dmp_module_pv_1d). */
public class ApplicationModuleTest extends WebTestBase {

    @Test
    public void rootsChildrenAndTheTrendOfAModuleForAnApp() throws Exception {
        mysql.update("DELETE FROM dmp_app_module WHERE id IN ('5210', '5211', '5212')");
        // Module 5210 has pid '0' and 5212 has a NULL pid, and both are expected among the roots.
        // Module 5211 hangs under 5210 and must appear only through /next.
        mysql.update("INSERT INTO dmp_app_module (id, pid, name) VALUES ('5210', '0', 'i5 root'), ('5211', '5210', 'i5 child'),"
                + " ('5212', NULL, 'i5 root2')");
        String cond = "5211_app=i5app_20150204";
        // The row key is md5x of the condition, then '_', then the condition. The condition is
        // module_app=appKey_date, which is the form the trend lookup has to rebuild from its
        // parameters.
        hbasePut("hbase_ads_dmp_module_pv_1d", md5x(cond) + "_" + cond, "stat_date", "20150204", "pv", "300", "uv", "30",
                "clk", "60", "clk_uv", "12");
        mvc.perform(get("/backend/stat/module/overview")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/application_module_overview.jsp"));

        String roots = getJson("/backend/stat/module/list");
        assertTrue(roots.contains("\"5210\"") && roots.contains("\"5212\""));
        assertFalse(roots.contains("\"5211\""));
        assertEquals(JSON.parse("[{id:'5211',pid:'5210',name:'i5 child'}]"), JSON.parse(getJson("/backend/stat/module/next?module=5210")));

        // 60 clicks over 300 views gives 20.000%. 20150205 has no row, so it is filled with zeros
        // and 0.000%.
        assertEquals(JSON.parse("[{date:'20150204',pageViewCount:300,userViewCount:30,clickCount:60,userClickCount:12,clickRate:'20.000%'},"
                        + "{date:'20150205',pageViewCount:0,userViewCount:0,clickCount:0,userClickCount:0,clickRate:'0.000%'}]"),
                JSON.parse(getJson("/backend/stat/module/trend?appKey=i5app&module=5211&startDate=20150204&endDate=20150205")));
    }
}
