/*
 * A test of the filter-widget look-ups. Channels and versions come from HBase row keys, cities
 * from MySQL dmp_city, and apps from the stub_app table. It checks the full lists, the query
 * endpoints, and the JSONP variants under /api/inner that wrap the JSON in the callback name.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;

/** J41: filter-widget look-ups: channels and versions (HBase row keys), cities (MySQL dmp_city), apps (app service). */
public class DimensionLookupTest extends WebTestBase {

    @Test
    public void channelsVersionsCitiesAndApps() throws Exception {
        // The four channels probe the query rules. i5c_a and I5C_B match "I5c_" only if the match
        // ignores case. i5c!x would match only if '_' acted as a wildcard. xi5c would match only
        // if the match were not a prefix.
        for (String channel : new String[] {"i5c_a", "I5C_B", "i5c!x", "xi5c"}) {
            hbasePut("hbase_dim_channel", channel, "n", "1");
        }
        hbasePut("hbase_dim_app_version", "5601.0.1", "n", "1");
        hbasePut("hbase_dim_app_version", "5601.0.2-beta", "n", "1");
        mysql.update("DELETE FROM dmp_city WHERE id IN (5260, 5261, 5262)");
        mysql.update("INSERT INTO dmp_city (id, dist_name) VALUES (5260, 'i5城东'), (5261, 'i5城西'), (5262, 'i5城西')");
        mysql.update("DELETE FROM stub_app WHERE app_key = '5270'");
        mysql.update("INSERT INTO stub_app (app_key, name, platform) VALUES ('5270', 'i5 app', 'ios')");

        JSONArray channels = JSON.parseArray(getJson("/backend/stat/dimension/channels"));
        assertTrue(channels.containsAll(Arrays.asList("i5c_a", "I5C_B", "i5c!x", "xi5c")));
        // prefix, case-insensitive, literal
        assertEquals(new HashSet<>(Arrays.asList("i5c_a", "I5C_B")),
                new HashSet<>(JSON.parseArray(getJson("/backend/stat/dimension/channel/query?q=I5c_"), String.class)));
        // Only the two 5601. versions are expected, in this order.
        assertEquals(JSON.parse("['5601.0.1','5601.0.2-beta']"), JSON.parse(getJson("/backend/stat/dimension/version/query?q=5601.")));
        assertTrue(JSON.parseArray(getJson("/backend/stat/dimension/versions")).contains("5601.0.2-beta"));
        // The body must be cb( ... ) wrapping an array that contains 5601.0.1.
        assertTrue(getJson("/api/inner/version/list?callback=cb").matches("cb\\(\\[.*\"5601\\.0\\.1\".*\\]\\)"));

        // Two ids share the name i5城西. Comparing as sets does not check whether the endpoint
        // removes the duplicate.
        assertEquals(new HashSet<>(Arrays.asList("i5城东", "i5城西")),
                new HashSet<>(JSON.parseArray(getJson("/backend/stat/dimension/city/query?q=i5城"), String.class)));
        // An empty query is expected to give an empty array.
        assertEquals("[]", getJson("/backend/stat/dimension/city/query?q="));

        // appName joins name and platform with a hyphen.
        Object app = JSON.parse("{appKey:'5270',appName:'i5 app-ios'}");
        assertTrue(JSON.parseArray(getJson("/backend/stat/dimension/apps")).contains(app));
        String jsonp = getJson("/api/inner/app/list?callback=cb");
        // substring(3, length - 1) strips the leading "cb(" and the trailing ")".
        assertTrue(JSON.parseArray(jsonp.substring(3, jsonp.length() - 1)).contains(app));
    }
}
