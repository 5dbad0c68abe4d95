package jallalor.dmp.dimension.api.service;

import java.io.IOException;
import java.util.List;

import jallalor.esb.meta.RpcResult;

/**
 * Standard channel names known to the dimension store, for other systems.
 */
public interface IChannelService {

    RpcResult<List<String>> getChannels() throws IOException;

    /**
     * Channels starting with pattern, ignoring case. An empty pattern gives PARAM_ERROR.
     */
    RpcResult<List<String>> searchByChannel(String pattern) throws IOException;
}
