/*
 * Spring service that reads app version strings from the DAO and returns only those shaped as
 * three dot-separated numbers, wrapped in an RpcResult with SUCCESS status. The full listing and
 * the pattern search both run the DAO's list through the same predicate, which filters it in
 * place. The survivors are then copied into a new list. An empty search pattern returns
 * PARAM_ERROR with null data and never reaches the DAO.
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

import jallalor.dmp.dimension.api.service.IAppVersionService;
import jallalor.dmp.dimension.dao.DimAppVersionDao;
import jallalor.esb.meta.RpcResult;

@Service
public class AppVersionService implements IAppVersionService {

    private static final Logger LOG = LoggerFactory.getLogger(AppVersionService.class);

    @Resource
    private DimAppVersionDao appVersionDao;
    
    /**
     * 获取标准的APP版本信息
     * 
     * @throws IOException
     * 
     */
    @Override
    public RpcResult<List<String>> getAppVersions() throws IOException {

        List<String> versions = Lists.newArrayList();
        List<String> result = appVersionDao.getVersions();
        // CollectionUtils.filter removes non-matching elements from the list the DAO returned, so
        // that list must be mutable.
        CollectionUtils.filter(result, appVersionPredicate);
        for (String version : result) {
            versions.add(version);
        }

        LOG.info("getAppVersions runs, versions size :" + versions.size());
        return RpcResult.newBuilder().setData(versions).setStatus(RpcResult.ResultStatus.SUCCESS).build();

    }

    /**
     * description:根据pattern进行模糊查询，返回标准的APP版本信息
     * 
     * @throws IOException
     * 
     */
    @Override
    public RpcResult<List<String>> searchByVersion(String pattern) throws IOException {

        // Null and the empty string are rejected here, but a blank pattern such as a single space
        // still goes to the DAO query.
        if (pattern == null || "".equals(pattern)) {
            return RpcResult.newBuilder().setData(null).setStatus(RpcResult.ResultStatus.PARAM_ERROR)
                    .setMsg("version pattern must not be empty").build();
        }
        List<String> versions = Lists.newArrayList();
        List<String> result = appVersionDao.query(pattern);
        // The query result is narrowed by the same version-shape rule as getAppVersions, so a
        // fuzzy match like "1.2" is dropped even if the DAO returns it.
        CollectionUtils.filter(result, appVersionPredicate);

        for (String version : result) {
            versions.add(version);
        }

        LOG.info("searchByVersion runs, versions size :" + versions.size());
        return RpcResult.newBuilder().setData(versions).setStatus(RpcResult.ResultStatus.SUCCESS).build();
    }

    /**
     * Accepts values like "1.10.3": three digit groups joined by dots and anchored at both ends,
     * so "1.2" and "1.2.3-beta" fail. Null elements are rejected, and any other object is tested
     * through toString.
     */
    private final Predicate appVersionPredicate = new Predicate() {
        private static final String VERSION_REGEX_PATTERN = "^([0-9]+)\\.([0-9]+)\\.([0-9]+)$";

        public boolean evaluate(Object object) {
            if (object != null) {
                Pattern versionPattern = Pattern.compile(VERSION_REGEX_PATTERN);
                String version = object.toString();
                Matcher matcher = versionPattern.matcher(version);
                return matcher.find();
            }

            return false;
        }
    };
}
