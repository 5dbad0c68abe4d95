package jallalor.dmp.dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;

import jallalor.dmp.WebTestBase;
import jallalor.esb.meta.RpcResult;
import jallalor.esb.meta.RpcResult.ResultStatus;

/** J42: IAppVersionService and IChannelService called over Hessian; only standard versions and channels come back. */
public class DimensionHessianTest extends WebTestBase {

    @SuppressWarnings("unchecked")
    private RpcResult<List<String>> call(String service, String method, Object... args) throws Throwable {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Hessian2Output out = new Hessian2Output(bytes);
        out.call(method, args);
        out.flush();
        byte[] reply = mvc.perform(post("/hessian/" + service).contentType("x-application/hessian").content(bytes.toByteArray()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        assertEquals('H', reply[0]); // Hessian 2 reply: 'H' major minor, then the reply
        return (RpcResult<List<String>>) new Hessian2Input(new ByteArrayInputStream(reply, 3, reply.length - 3)).readReply(null);
    }

    @Test
    public void versionsAndChannelsAreFilteredToTheStandardForms() throws Throwable {
        for (String row : new String[] {"5602.0.1", "5602.0.1-rc", "5602.1"}) {
            hbasePut("hbase_dim_app_version", row, "n", "1");
        }
        for (String row : new String[] {"i5h_a", "I5H@b", "i5h!c", "i5h c"}) {
            hbasePut("hbase_dim_channel", row, "n", "1");
        }

        RpcResult<List<String>> versions = call("appVersionService", "getAppVersions");
        assertEquals(ResultStatus.SUCCESS, versions.getStatus());
        assertTrue(versions.getData().contains("5602.0.1"));
        assertFalse(versions.getData().contains("5602.0.1-rc") || versions.getData().contains("5602.1"));
        assertEquals(Arrays.asList("5602.0.1"), call("appVersionService", "searchByVersion", "5602.").getData());
        RpcResult<List<String>> empty = call("appVersionService", "searchByVersion", "");
        assertEquals(ResultStatus.PARAM_ERROR, empty.getStatus());
        assertNull(empty.getData());

        List<String> channels = call("channelService", "getChannels").getData();
        assertTrue(channels.containsAll(Arrays.asList("i5h_a", "I5H@b")));
        assertFalse(channels.contains("i5h!c") || channels.contains("i5h c"));
        assertEquals(Arrays.asList("I5H@b", "i5h_a"), call("channelService", "searchByChannel", "i5H").getData());
        assertEquals(ResultStatus.PARAM_ERROR, call("channelService", "searchByChannel", (Object) null).getStatus());
    }
}
