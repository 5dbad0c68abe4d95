/*
 * Reads the top-ranked tag UV rows for a date from the 30-day Phoenix DAO under two categories,
 * "tag" and "interest". It returns them one category at a time or combined into one JSON object
 * keyed by those same names.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpGetUITagUv30D;
import jallalor.dmp.stat.domain.TagUvDomain;

@Service
public class AdsGetUITagUVService {

    /**
     * Rank limit passed with every query, for both categories.
     */
    private static final int RANK_COUNT = 20;

    @Resource
    private PhoenixAdsDmpGetUITagUv30D adsDmpGetUITagUv30D;

    /**
     * 获取用户属性top 20
     * @param date yyyyMMdd
     * @return
     * @throws SQLException
     */
    public List<TagUvDomain> getTagTagUv(String date) throws SQLException{
        return adsDmpGetUITagUv30D.getTagUv30D(date, "tag", RANK_COUNT);
    }

    public List<TagUvDomain> getInterestTagUv(String date) throws SQLException{
        return adsDmpGetUITagUv30D.getTagUv30D(date, "interest", RANK_COUNT);
    }

    /**
     * Runs the tag and interest queries one after another; an SQLException from either aborts the
     * whole object.
     */
    public JSONObject getTagUv(String date) throws SQLException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tag", getTagTagUv(date));
        jsonObject.put("interest", getInterestTagUv(date));
        return jsonObject;
    }
}
