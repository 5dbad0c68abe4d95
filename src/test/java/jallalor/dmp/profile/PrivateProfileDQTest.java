/*
 * Calls /private/processProfileDQ with and without the token parameter and compares the parsed
 * JSON replies.
 */
package jallalor.dmp.profile;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.test.web.servlet.RequestBuilder;

import com.alibaba.fastjson.JSON;

import jallalor.dmp.WebTestBase;

/** J21: /private/processProfileDQ answers with its token and refuses without it. */
public class PrivateProfileDQTest extends WebTestBase {

    @Test
    public void answersWithTheTokenAndRefusesWithoutIt() throws Exception {
        // The bodies are compared as parsed JSON objects, so field order does not matter.
        assertEquals(JSON.parseObject("{\"status\":0,\"msg\":\"ok\"}"),
                json(get("/private/processProfileDQ").param("token", "YOUR_PRIVATE_TOKEN").header("Accept", "application/json")));
        assertEquals(JSON.parseObject("{\"status\":-1,\"msg\":\"token error\"}"),
                json(get("/private/processProfileDQ").header("Accept", "application/json")));
    }

    /**
     * Runs the request and parses its body into a JSON object.
     */
    private Object json(RequestBuilder request) throws Exception {
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }
}
