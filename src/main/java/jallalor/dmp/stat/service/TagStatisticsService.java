/*
 * Loads tag statistics rows from three Phoenix DAOs and fills in display names before returning
 * them. Each method takes the DAO's list and, for every row, looks up the tag by id through
 * TagService and sets its name when one is found. The item variant also looks up the card item and
 * sets its title. Rows are changed in place, and a row whose tag or item is not found keeps that
 * field unset.
 */
package jallalor.dmp.stat.service;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import jallalor.dmp.service.CardItemService;
import jallalor.dmp.stat.dao.phoenix.PhoenixAdsLogTag1d;
import jallalor.dmp.stat.dao.phoenix.PhoenixAdsLogTagDist1d;
import jallalor.dmp.stat.dao.phoenix.PhoenixAdsLogTagItem1d;
import jallalor.dmp.stat.domain.TagDistDomain;
import jallalor.dmp.stat.domain.TagItemStatistics;
import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.service.TagService;
import jallalor.dmp.util.Toolkit;
import jallalor.peacock.meta.CardItem;

@Service
public class TagStatisticsService {

    private static final Logger LOG = LoggerFactory.getLogger(TagStatisticsService.class);

    @Resource
    private PhoenixAdsLogTagDist1d phoenixAdsLogTagDist1d;
    @Resource
    private PhoenixAdsLogTagItem1d phoenixAdsLogTagItem1d;
    @Resource
    private PhoenixAdsLogTag1d phoenixAdsLogTag1d;
    @Resource
    private TagService tagService;
    @Resource
    private CardItemService cardItemService;

    /**
     * Parameters reach the DAO in the same order (date, mold, appKey, module), whereas
     * getTagStatistics below orders them date, appKey, module, mold.
     */
    public List<TagDistDomain> getTagDistStatistics(String date, String mold, String appKey, String module) throws SQLException {
        List<TagDistDomain> tagDistDomains = phoenixAdsLogTagDist1d.getTagItemDist(date, mold, appKey, module);
        for (TagDistDomain distDomain : tagDistDomains) {
            // One TagService lookup per row, so cost grows with list size, and repeated tag ids
            // are looked up again each time.
            Tag tag = tagService.getTagById(distDomain.getTagId());
            if (Toolkit.isNotNull(tag))
                distDomain.setTagName(tag.getName());
        }
        return tagDistDomains;
    }

    public List<TagItemStatistics> getTagStatistics(String date, String appKey, String module, String mold) throws SQLException {
        List<TagItemStatistics> tagStatisticsList = phoenixAdsLogTag1d.getTagStatistics(date, appKey, module, mold);
        for (TagItemStatistics tagStatistics : tagStatisticsList) {
            Tag tag = tagService.getTagById(tagStatistics.getTagId());
            if (Toolkit.isNotNull(tag))
                tagStatistics.setTagName(tag.getName());
        }
        return tagStatisticsList;
    }

    public List<TagItemStatistics> getTagItemStatistics(String date, String mold, String appKey, String module, long tagId) throws SQLException {
        // The DAO filters by tagId, yet the name is still looked up from each row's own tag id.
        List<TagItemStatistics> tagItemStatisticsList = phoenixAdsLogTagItem1d.getTagItemStatistics(date, mold, appKey, module, tagId);
        for (TagItemStatistics tagItemStatistics : tagItemStatisticsList) {
            Tag tag = tagService.getTagById(tagItemStatistics.getTagId());
            if (Toolkit.isNotNull(tag))
                tagItemStatistics.setTagName(tag.getName());
            // The title comes from CardItemService keyed by the row's item id, and it is set
            // whether or not the tag lookup above succeeded.
            CardItem cardItem = cardItemService.getCardItemById(tagItemStatistics.getItemId());
            if (Toolkit.isNotNull(cardItem))
                tagItemStatistics.setItemTitle(cardItem.getTitle());
        }
        return tagItemStatisticsList;
    }

    /**
     * Passes straight through to TagService and touches none of the statistics DAOs.
     */
    public List<Tag> getAllTags() {
        return tagService.getAllTags();
    }

}
