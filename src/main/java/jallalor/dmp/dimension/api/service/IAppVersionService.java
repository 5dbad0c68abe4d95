package jallalor.dmp.dimension.api.service;

import java.io.IOException;
import java.util.List;

import jallalor.esb.meta.RpcResult;

/**
 * Standard app versions (x.y.z) known to the dimension store, for other systems.
 */
public interface IAppVersionService {

    RpcResult<List<String>> getAppVersions() throws IOException;

    /**
     * Versions starting with pattern, ignoring case. An empty pattern gives PARAM_ERROR.
     */
    RpcResult<List<String>> searchByVersion(String pattern) throws IOException;
}
