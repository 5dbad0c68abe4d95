/*
 * Issues a random token for an app and device and keeps it in the token cache for one day.
 * FeedbackWork checks incoming feedback against this token.
 */
package jallalor.dmp.active.service;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.active.dao.cache.TokenCache;
import jallalor.libs.util.MD5;

@Service
public class TokenService {
    private static final String SEPARATOR = "-";
    private static final SecureRandom RANDOM = new SecureRandom();
    @Resource
    private TokenCache tokenCache;

    //默认token过期时间 1 天
    private static final long ttl = 24 * 60 * 60 * 1000L;

    public String putToken(int appKey, String deviceId, String mac) {
        // 128 random bits written in hex make each token differ, even for the same app, device and
        // MAC.
        String nonce = new BigInteger(128, RANDOM).toString(16);
        String source = appKey + SEPARATOR + deviceId + SEPARATOR + mac
                + SEPARATOR + nonce;
        String token = MD5.Instance.encode2String(source);
        // Returns an empty string when the cache does not accept the token, so callers must check
        // for that.
        boolean flag = tokenCache.put(token, appKey, deviceId, ttl);
        if (flag) {
            return token;
        }
        return "";
    }
}
