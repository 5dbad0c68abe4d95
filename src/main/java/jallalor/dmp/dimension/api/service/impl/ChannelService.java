/*
 * Spring service that returns channel names from the DAO, keeping only names made entirely of
 * letters, digits and the characters . @ _ ~ # -. Results come back in an RpcResult with SUCCESS
 * status. Listing and pattern search share one predicate, which filters the DAO's list in place
 * before the survivors are copied into a new list. A null or empty search pattern returns
 * PARAM_ERROR with null data without querying.
 */
package jallalor.dmp.dimension.api.service.impl;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import jallalor.dmp.dimension.api.service.IChannelService;
import jallalor.dmp.dimension.dao.DimChannelDao;
import jallalor.esb.meta.RpcResult;

@Service
public class ChannelService implements IChannelService {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelService.class);

    @Resource
    private DimChannelDao channelDao;

    /**
     * 获取标准的渠道信息
     *
     * @throws IOException
     *
     */
    @Override
    public RpcResult<List<String>> getChannels() throws IOException {

        List<String> channels = Lists.newArrayList();
        List<String> result = channelDao.getChannels();
        // filter removes non-matching entries from the DAO's own list, so that list must be
        // mutable; a value such as "app store" is dropped because of its space.
        CollectionUtils.filter(result, channelPredicate);
        for (String channel : result) {
            channels.add(channel);
        }
        LOG.info("getChannels runs,channels size: " + channels.size());
        return RpcResult.newBuilder().setData(channels).setStatus(RpcResult.ResultStatus.SUCCESS).build();
    }

    /**
     * 根据pattern进行模糊查询，返回标准的渠道信息
     *
     * @throws IOException
     *
     */
    @Override
    public RpcResult<List<String>> searchByChannel(String pattern) throws IOException {

        // Only null and the empty string are caught here; whitespace-only patterns go through to
        // channelDao.query.
        if (pattern == null || "".equals(pattern)) {
            return RpcResult.newBuilder().setData(null).setStatus(RpcResult.ResultStatus.PARAM_ERROR)
                    .setMsg("channel pattern must not be empty").build();
        }
        List<String> channels = Lists.newArrayList();
        List<String> result = channelDao.query(pattern);
        // Applies the same character rule as getChannels, so search results can never include a
        // name the full listing would drop.
        CollectionUtils.filter(result, channelPredicate);
        for (String channel : result) {
            channels.add(channel);
        }
        LOG.info("searchByChannel runs,channels size: " + channels.size());
        return RpcResult.newBuilder().setData(channels).setStatus(RpcResult.ResultStatus.SUCCESS).build();
    }

    /**
     * Anchored character class: "huawei_01" and "a.b@c" match, while names with spaces or
     * non-ASCII letters fail. An empty string also fails, because + needs at least one allowed
     * character. This predicate is static and shared by all instances, unlike the instance field
     * in the version service.
     */
    private static final Predicate channelPredicate = new Predicate() {
        private static final String CHANNEL_REGEX_PATTERN = "^[A-Za-z0-9.@_~#-]+$";

        public boolean evaluate(Object object) {
            if (object != null) {
                Pattern channelPattern = Pattern.compile(CHANNEL_REGEX_PATTERN);
                String channel = object.toString();
                Matcher matcher = channelPattern.matcher(channel);
                return matcher.find();
            }

            return false;
        }
    };
}
