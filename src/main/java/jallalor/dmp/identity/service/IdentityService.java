/*
 * Acts as the service-level entry to the identity cache: it checks arguments, builds Identity
 * objects and delegates to IdentityCache.
 */
package jallalor.dmp.identity.service;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import jallalor.dmp.identity.cache.IdentityCache;
import jallalor.dmp.identity.domain.Identity;
import jallalor.dmp.util.Toolkit;

@Service
public class IdentityService {

    @Resource
    private IdentityCache identityCache;

    public boolean exists(String appKey, String deviceId) {
        // Blank arguments return false before any Redis call is made.
        if (StringUtils.isNotBlank(appKey) && StringUtils.isNotBlank(deviceId)) {
            return identityCache.exists(appKey, deviceId);
        }
        return false;
    }

    /**
     * Returns false when appKey or deviceId is blank or the key already exists. Mac and channel
     * are set, but only the uid is stored.
     */
    public boolean put(String appKey, String deviceId, String mac, String channel, long ssyUid) {
        Identity identity = new Identity();
        identity.setAppKey(appKey).setDevId(deviceId).setChannel(channel).setMac(mac).setSsyUid(ssyUid);
        return identityCache.put(identity);
    }

    public boolean put(String appKey, String deviceId, long ssyUid) {
        // The short form leaves mac and channel null.
        return put(appKey, deviceId, null, null, ssyUid);
    }

    public boolean bulkPut(final List<Identity> identities){
        // A list rejected by Toolkit.isEmpty yields false here, although the cache itself would
        // return true for it.
        if (Toolkit.isEmpty(identities)) {
            return false;
        }
        return identityCache.bulkPut(identities);
    }
}
