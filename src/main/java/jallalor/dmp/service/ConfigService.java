package jallalor.dmp.service;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Settings read from the property file: the CAS server, this server's own URL (the CAS return service)
 * and the token for the remote app service.
 */
@Service
public class ConfigService {

    @Value("${cas.url}")
    private String casUrl;

    @Value("${server.url}")
    private String serverUrl;

    @Value("${hessian.api.token}")
    private String hessianApiToken;

    public String getCasUrl() {
        return casUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getHessianApiToken() {
        return hessianApiToken;
    }
}
