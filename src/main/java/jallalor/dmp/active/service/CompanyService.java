/*
 * Manages partner companies and answers lookups for their session TTL and feedback URL through two
 * cache layers. A Guava cache shared across the process holds one map of all companies under a
 * single key. The map is rebuilt from getList, which reads the shared companyCache first and the
 * database after. get falls back from the local map to companyCache to the database. Both add and
 * a full miss in get clear the local map, so the next call rebuilds it. testFeedback lets a caller
 * try a feedback URL and returns the parsed reply.
 */
package jallalor.dmp.active.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.Cache;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import jallalor.dmp.active.dao.CompanyDao;
import jallalor.dmp.active.dao.cache.CompanyCache;
import jallalor.dmp.active.domain.Company;
import jallalor.dmp.codec.AESUtils;
import jallalor.dmp.util.GuavaCache;
import jallalor.dmp.util.Toolkit;
import jallalor.libs.http.HttpClientUtil;

@Service
public class CompanyService {

    /**
     * Used when a company is missing or its TTL is zero or negative.
     */
    private static final int DEFAULT_SESSION_TTL_HOURS = 24;
    @Resource
    private CompanyDao companyDao;

    @Resource
    private CompanyCache companyCache;
    @Resource
    private HttpClientUtil httpClientUtil;

    /**
     * The field is static, so every instance in the JVM shares one map. Its size and expiry come
     * from the arguments in the static block.
     */
    private static Cache<String, Map<Long, Company>> localCompanyCache = null;
    private final static Logger LOG = LoggerFactory.getLogger(CompanyService.class);

    static {
        localCompanyCache = GuavaCache.callableCachedWithExpireAfterWrite(1000, 20 * 60);
    }

    public Company add(Company company) throws Exception {
        // Each new company gets a freshly generated secret key and a create time in milliseconds
        // before the insert.
        company.setSecretKey(AESUtils.genSecretKey());
        company.setCreateTime(System.currentTimeMillis());
        Company companyNew = companyDao.add(company);
        if (companyNew != null) {
            // The company goes into the shared cache only when the insert returned a row. The
            // local map is cleared either way, so the company shows up on the next rebuild.
            companyCache.put(company);
        }
        localCompanyCache.invalidateAll();
        return companyNew;
    }

    public List<Company> getListPage(int offset, int limit, String name) throws Exception {
        // A name that is only whitespace counts as absent and gives the unfiltered page.
        if (StringUtils.isNotBlank(name)) {
            return companyDao.getListLikeName(offset, limit, name);
        }
        return companyDao.getList(offset, limit);
    }

    /**
     * Lookup order is local map, then companyCache, then the database. A miss in both caches also
     * clears the local map, so the next call rebuilds it. A local map that failed to build counts
     * as a miss.
     */
    public Company get(long id) throws SQLException {
        Map<Long, Company> localCompany = getLocalCompany();
        // getLocalCompany returns null when the build fails, which is handled here as a miss.
        Company company = localCompany != null ? localCompany.get(id) : null;
        if (company == null) {
            company = companyCache.get(id);
            if (company == null) {
                company = companyDao.get(id);
                if (company != null) {
                    companyCache.put(company);
                }
                localCompanyCache.invalidateAll();
            }
        }
        return company;
    }

    public List<Company> getList() throws SQLException {
        // A null or empty shared cache counts as a miss. The database result is written back only
        // when it is non-empty, so an empty table is queried on every call.
        List<Company> companyList = companyCache.getAll();
        if (CollectionUtils.isEmpty(companyList)) {
            companyList = companyDao.getAll();
            if (CollectionUtils.isNotEmpty(companyList)) {
                companyCache.putAll(companyList);
            }
        }
        return companyList;
    }

    /**
     * All companies are stored under this one key as a single map.
     */
    private final static String COMPANY_CACHE = "COMPANY_CACHE";

    public Map<Long, Company> getLocalCompany() {
        try {
            // Guava runs the loader only when the key is missing, so callers at the same moment
            // share one build. The loader's exceptions are logged here, and the method returns
            // null.
            return localCompanyCache.get(COMPANY_CACHE, new Callable<Map<Long, Company>>() {
                @Override
                public Map<Long, Company> call() throws Exception {
                    // getList prefers companyCache to the database, so the local map is only as
                    // fresh as the shared cache.
                    List<Company> companyList = getList();
                    Map<Long, Company> maps = Maps.newHashMap();
                    if (CollectionUtils.isNotEmpty(companyList)) {
                        for (Company company : companyList) {
                            // If two companies share an id, the last one listed is kept.
                            maps.put(company.getId(), company);
                        }
                    }
                    return maps;
                }
            });
        } catch (Exception e) {
            LOG.error("company local cache error.", e);
        }
        return null;
    }

    public int getCompanySessionTTLForHours(long companyId) throws SQLException {
        Company company = get(companyId);
        // A TTL of 48 returns 48. A TTL of 0, or a company that is not found, returns 24.
        return Toolkit.isNotNull(company) ? (company.getSessionTtl() > 0 ? company.getSessionTtl() : DEFAULT_SESSION_TTL_HOURS) : DEFAULT_SESSION_TTL_HOURS;
    }

    public String getFeedbackUrlByCompanyId(long companyId) throws SQLException {
        Company company = get(companyId);
        // The result can be null or blank. ActiveLogService treats a blank value as an error.
        return Toolkit.isNotNull(company) ? company.getFeedbackUrl() : null;
    }

    public JSONObject testFeedback(String feedbackUrl, String appType, String appKey, String deviceId) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(feedbackUrl);
        // Builds the URL the same way as ActiveLogService, without encoding. A null feedbackUrl
        // throws NullPointerException at contains.
        if (!feedbackUrl.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        String url = sb.append("app_key").append("=").append(appKey).append("&")
                .append("app_type").append("=").append(appType).append("&")
                .append("device_id").append("=").append(deviceId).toString();
        String result = httpClientUtil.getData(url);
        return JSONObject.parseObject(result);
    }

    /**
     * Reads straight from the database and skips both caches.
     */
    public Company getCompanById(long id) throws SQLException {
        return companyDao.get(id);
    }
}
