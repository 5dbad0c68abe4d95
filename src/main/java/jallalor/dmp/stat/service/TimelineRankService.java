/*
 * Produces top-20 timeline rankings as JSON arrays, each from one TimelineRankDao query followed
 * by conversion with list-to-JSON helpers inherited from Convert. The page-view and click
 * rankings, total and average, first give each row with a positive item id its title from
 * CardItemService. The channel, version and city rankings are converted without that step. A
 * failed title lookup is logged and skipped, so one bad item does not abort a ranking.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

import jallalor.dmp.service.CardItemService;
import jallalor.dmp.stat.dao.TimelineRankDao;
import jallalor.dmp.stat.domain.ClickTopRankDomain;
import jallalor.dmp.stat.domain.TopRankDomain;
import jallalor.dmp.util.Toolkit;
import jallalor.peacock.meta.CardItem;

/**
 * Service for timeline rankings
 */
@Repository
public class TimelineRankService extends Convert {
    private static final Logger LOG = LoggerFactory.getLogger(TimelineRankService.class);
    /**
     * Row limit passed to every DAO ranking query.
     */
    private static final int TOP_RANK_SIZE = 20;
    @Resource
    private TimelineRankDao timelineRankDao;
    @Resource
    private CardItemService cardItemService;

    public JSONArray getPVRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        List<TopRankDomain> list = timelineRankDao.getPVRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        for (TopRankDomain domain : list) {
            // Ids of zero or below are skipped with no lookup, and such rows keep no title.
            if (domain.getItemId() <= 0L) continue;
            // The try covers a single row, so a lookup exception leaves only that row untitled and
            // the loop continues with the next one.
            try {
                CardItem item = cardItemService.getCardItemById(domain.getItemId());
                // An item that is not found leaves the title unset.
                if (Toolkit.isNull(item)) continue;
                domain.setTitle(item.getTitle());
            } catch (Exception e) {
                LOG.error("append title error",e);
            }
        }
        // The inherited converter runs over the whole list, titled or not, in the order the DAO
        // returned.
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getChannelRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        // No title step here: rows go straight to conversion.
        List<TopRankDomain> list = timelineRankDao.getChannelRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getVersionRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        List<TopRankDomain> list = timelineRankDao.getVersionRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getCityRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        List<TopRankDomain> list = timelineRankDao.getCityRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getClickRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        // Click rows are ClickTopRankDomain, so the click-specific converter is used at the end.
        List<ClickTopRankDomain> list = timelineRankDao.getClickRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        for (ClickTopRankDomain domain : list) {
            if (domain.getItemId() <= 0L) continue;
            try {
                CardItem cardItem = cardItemService.getCardItemById(domain.getItemId());
                if (Toolkit.isNull(cardItem)) continue;
                domain.setTitle(cardItem.getTitle());
            } catch (Exception e) {
                // Unlike the page-view variants, only the message is logged here, without the
                // exception.
                LOG.error("append title error");
            }
        }
        return clickTopRankDomainListToJSONArray(list);
    }

    public JSONArray getPVAvgRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        // Same flow as getPVRankTopList, but over the DAO's average-based ranking query.
        List<TopRankDomain> list = timelineRankDao.getPVAvgRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        for (TopRankDomain domain : list) {
            if (domain.getItemId() <= 0L) continue;
            try {
                CardItem item = cardItemService.getCardItemById(domain.getItemId());
                if (Toolkit.isNull(item)) continue;
                domain.setTitle(item.getTitle());
            } catch (Exception e) {
                LOG.error("append title error",e);
            }
        }
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getChannelAvgRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        // The channel, version and city average rankings skip the title step, like their totals.
        List<TopRankDomain> list = timelineRankDao.getChannelAvgRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getVersionAvgRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        List<TopRankDomain> list = timelineRankDao.getVersionAvgRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getCityAvgRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        List<TopRankDomain> list = timelineRankDao.getCityAvgRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        return topRankDomainListToJSONArray(list);
    }
    public JSONArray getClickAvgRankTopList(String appKey, String startDate, String endDate) throws SQLException {
        // Same flow as getClickRankTopList, including logging only the message when a lookup
        // fails.
        List<ClickTopRankDomain> list = timelineRankDao.getClickAvgRankTopList(appKey, startDate, endDate, TOP_RANK_SIZE);
        for (ClickTopRankDomain domain : list) {
            if (domain.getItemId() <= 0L) continue;
            try {
                CardItem cardItem = cardItemService.getCardItemById(domain.getItemId());
                if (Toolkit.isNull(cardItem)) continue;
                domain.setTitle(cardItem.getTitle());
            } catch (Exception e) {
                LOG.error("append title error");
            }
        }
        return clickTopRankDomainListToJSONArray(list);
    }
}
