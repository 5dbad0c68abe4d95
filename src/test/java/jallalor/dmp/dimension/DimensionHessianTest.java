/*
 * Writes row keys into the HBase version and channel dimension tables, then calls the two
 * dimension services through the hessian helper. Only well-formed versions and channels are
 * returned, searches pick among those, and an empty or null search term returns PARAM_ERROR.
 */
package jallalor.dmp.dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;


import jallalor.dmp.WebTestBase;
import jallalor.esb.meta.RpcResult;
import jallalor.esb.meta.RpcResult.ResultStatus;

/** J42: IAppVersionService and IChannelService called over Hessian; only standard versions and channels come back. */
public class DimensionHessianTest extends WebTestBase {

    /**
     * Casts the untyped Hessian result; because the cast is unchecked, a wrong payload type fails
     * only when the data is used.
     */
    @SuppressWarnings("unchecked")
    private RpcResult<List<String>> call(String service, String method, Object... args) throws Throwable {
        return (RpcResult<List<String>>) hessian(service, method, args);
    }

    @Test
    public void versionsAndChannelsAreFilteredToTheStandardForms() throws Throwable {
        // Only "5602.0.1", with three dot-separated numbers, is expected back; the "-rc" suffix
        // and the two-part form are filtered out.
        for (String row : new String[] {"5602.0.1", "5602.0.1-rc", "5602.1"}) {
            hbasePut("hbase_dim_app_version", row, "n", "1");
        }
        // Channels containing '_', '@' or '-' are kept, and those containing '!', a space or
        // braces are dropped.
        for (String row : new String[] {"i5h_a", "I5H@b", "i5h!c", "i5h c", "i5h-d", "i5h{e}"}) {
            hbasePut("hbase_dim_channel", row, "n", "1");
        }

        RpcResult<List<String>> versions = call("appVersionService", "getAppVersions");
        assertEquals(ResultStatus.SUCCESS, versions.getStatus());
        assertTrue(versions.getData().contains("5602.0.1"));
        assertFalse(versions.getData().contains("5602.0.1-rc") || versions.getData().contains("5602.1"));
        // The search term "5602." returns only the standard version, since the filtered ones never
        // appear.
        assertEquals(Arrays.asList("5602.0.1"), call("appVersionService", "searchByVersion", "5602.").getData());
        // An empty term returns PARAM_ERROR with null data.
        RpcResult<List<String>> empty = call("appVersionService", "searchByVersion", "");
        assertEquals(ResultStatus.PARAM_ERROR, empty.getStatus());
        assertNull(empty.getData());

        List<String> channels = call("channelService", "getChannels").getData();
        assertTrue(channels.containsAll(Arrays.asList("i5h_a", "I5H@b", "i5h-d")));
        assertFalse(channels.contains("i5h!c") || channels.contains("i5h c") || channels.contains("i5h{e}"));
        // "i5H" matches regardless of case, and the order shown is plain String order: 'I' sorts
        // before 'i', and '-' sorts before '_'.
        assertEquals(Arrays.asList("I5H@b", "i5h-d", "i5h_a"), call("channelService", "searchByChannel", "i5H").getData());
        // The (Object) cast passes one null argument to the varargs instead of a null array.
        assertEquals(ResultStatus.PARAM_ERROR, call("channelService", "searchByChannel", (Object) null).getStatus());
    }
}
