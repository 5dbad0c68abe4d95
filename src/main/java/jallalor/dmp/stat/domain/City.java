package jallalor.dmp.stat.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * A district offered when filtering statistics by city. Stored in dmp_city.
 */
@Table("dmp_city")
public class City {

    private Integer id;
    private String distName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }
}
