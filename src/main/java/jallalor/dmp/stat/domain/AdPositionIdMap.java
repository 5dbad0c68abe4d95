package jallalor.dmp.stat.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * An ad position offered on the ad-position trend page: positionKey is the key in the HBase row
 * key {appKey}_{positionKey}_{date}, positionName its display name. Stored in dmp_ad_position_id_map.
 */
@Table("dmp_ad_position_id_map")
public class AdPositionIdMap {

    private Integer id;
    private String positionKey;
    private String positionName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
